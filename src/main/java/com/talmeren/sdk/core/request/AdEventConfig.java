/*
 * Sends one ad event report on top of SdkRequests.GameRequest. The four constructor strings become
 * request parameters, and the event name also picks the endpoint because it is appended to the
 * advert log URL. Callers build the object and then read buildRequestParams and getRequestUrl.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.talmeren.sdk.core.config.ApiUrls;

public class AdEventConfig {

    public static class AdEventRequest extends SdkRequests.GameRequest{
        public final static String _AD_PROVIDER="ad_provider";
        public final static String _AD_TYPE="ad_type";
        public final static String _AD_EVENT="ad_event";
        public final static String _CALL_TAG="call_tag";

        private String adProvider;
        private String adType;
        private String adEvent;
        private String callTag;

        public AdEventRequest(Context context,String adProvider,String adType,String adEvent,String callTag){
            super(context);
            this.adProvider=adProvider;
            this.adType=adType;
            this.adEvent=adEvent;
            this.callTag=callTag;
        }


        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params=super.buildRequestParams();
            params.put(_AD_PROVIDER,adProvider);
            params.put(_AD_TYPE,adType);
            params.put(_AD_EVENT,adEvent);
            params.put(_CALL_TAG,callTag);
            return params;
        }

        @Override
        public String getRequestUrl() {
            String url= ApiUrls.getAdvertLogUrl();
            // The URL is the advert log base plus the event text. For example, event "show" gives
            // base + "show", and a null event appends the text "null".
            url+=adEvent;
            return url;
        }
    }
}
