/*
 * A Gson target for the ad unit configuration. CallTagInfoResponse fills it straight from a
 * response's data object by these field names.
 */
package com.talmeren.sdk.core.data;

import com.black.tools.log.BlackLog;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdUnitConfig {

    public ArrayList<AdUnit> adUnits;

    /**
     * Gson skips null fields by default, so unset units or lists are left out of the logged JSON.
     */
    public void logConfig() {
        // A new Gson is built on each call; the log line holds the whole config.
        Gson gson = new Gson();
        BlackLog.showLogI("toJson -> " + gson.toJson(this, AdUnitConfig.class));
    }

    public class AdUnit {
        public String name;
        public String ad_type;
        public ArrayList<PriorityLevel> priority_list;

        public class PriorityLevel {
            public String ad_provider;
            public String placement_id;
            public int level;
        }
    }

}
