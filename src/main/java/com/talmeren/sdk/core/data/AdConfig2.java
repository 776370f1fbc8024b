package com.talmeren.sdk.core.data;

import com.black.tools.log.BlackLog;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AdConfig2 {

    public ArrayList<AdUnit> adUnits;

    /**
     * Gson skips null fields by default, so unset units or lists are left out of the logged JSON.
     */
    public void logConfig() {
        Gson gson = new Gson();
        String str = gson.toJson(this, AdConfig2.class);
        BlackLog.showLogI("toJson -> " + str);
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
