/*
 * Reports a game stage or role milestone. The event type both fills the type parameter and is
 * appended to the game log URL, and a stage id and name can be sent with it.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.talmeren.sdk.core.config.ApiUrls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StageConfig {
    public static class StageRequest extends SdkRequests.GameRequest{
        @Retention(RetentionPolicy.SOURCE)
        public @interface StageEventType{
            public static final String STAGE_START="stage_start";
            public static final String STAGE_PASS="stage_pass";
            public static final String STAGE_END="stage_end";
            public static final String ROLE_LEVEL_UP="role_level_up";
            public static final String ROLE_ENTER="role_enter";
            public static final String ROLE_COMPLETE_NEWBIE="role_complete_newbie";
            public static final String ROLE_COMPLETE_ALL_DAILY_TASK="role_complete_all_daily_task";
        }

        private String type;
        private String stageId;
        private String stageName;

        /**
         * Leaves stageId and stageName null, but buildRequestParams still puts both keys.
         */
        public StageRequest(Context context,String type){
            super(context);
            this.type=type;
        }

        public StageRequest(Context context,String type,String stageId,String stageName) {
            super(context);
            this.type=type;
            this.stageId=stageId;
            this.stageName=stageName;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            params.put("type",type);
            params.put("stage_id",stageId);
            params.put("stage_name",stageName);
            return params;
        }

        @Override
        public String getRequestUrl() {
            String url= ApiUrls.getGameLogUrl();
            // For example, STAGE_PASS gives the game log base followed by "stage_pass", so each
            // event type has its own endpoint path.
            url+=type;
            return url;
        }
    }
}
