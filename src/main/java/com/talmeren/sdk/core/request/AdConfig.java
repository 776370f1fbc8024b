/*
 * Groups request and response types that share one data object. AdConfigRequest targets the
 * tag-state URL, and AdsConfigResponse reads it into a call-tag map and a placement-to-provider
 * map. CallTagsRequest targets the advert-show URL, and CallTagsResponse reads show_call_tag there
 * as an array of strings. CallTagInfoResponse parses the data into AdUnitConfig and only logs it.
 * Each parser resets its own result before reading, so a parse never keeps an earlier result.
 */
package com.talmeren.sdk.core.request;

import android.content.Context;

import com.black.tools.log.BlackLog;
import com.google.gson.Gson;
import com.talmeren.sdk.core.config.ApiUrls;
import com.talmeren.sdk.core.data.AdUnitConfig;
import com.talmeren.sdk.frame.data.entity.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and response types for the ad configuration and call-tag endpoints. SHOW_CALL_TAG_KEY is
 * read as an object by AdsConfigResponse and as an array by CallTagsResponse.
 */
public class AdConfig {
    private static final String SHOW_CALL_TAG_KEY="show_call_tag";
    public static final String ADS_PLACEMENT_KEY="ads_placement";

    public static class AdConfigRequest extends BaseEntity.Request{

        public AdConfigRequest(Context context){
            super(context);
        }

        @Override
        public String getRequestUrl() {
            // Adds only the URL; everything else comes from the base request built from the
            // context.
            return ApiUrls.getAdvertTagStateUrl();
        }
    }

    public static class CallTagInfoResponse extends BaseEntity.Response{
        private ArrayList<String> callTags;

        public CallTagInfoResponse(String jSonStr){
            super(jSonStr);
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            Gson gson =new Gson();
            // Gson maps by field name: adUnits, then name, ad_type and priority_list, then
            // ad_provider, placement_id and level. The parsed config is logged but kept in no
            // field.
            AdUnitConfig adUnitConfig = gson.fromJson(dataJSON.toString(), AdUnitConfig.class);
            BlackLog.showLogD("dataJSON = " + dataJSON);
            BlackLog.showLogD("callTagInfo = " + (adUnitConfig != null ? gson.toJson(adUnitConfig, AdUnitConfig.class) : "null"));
        }
    }

    /**
     * Response for the tag-state endpoint. It builds provider values for each placement and a
     * call-tag list for each placement.
     */
    public static class AdsConfigResponse extends BaseEntity.Response{
        /**
         * Outer key: a placement type such as "static". Inner map: each of the four provider names
         * mapped to its value as text.
         */
        private HashMap<String,HashMap<String,String>> adsPlacementData;/*配置的广告运营商在哪个广告位显示的信息<String,HashMap<String,String>>
                                                                                String为广告类型;HashMap<String,String>为广告运营商在哪个广告位是否显示
                                                                        */
        private HashMap<String,List<String>> showCallTagData;/*配置的广告位是否显示的信息<String,List<String>>
                                                                        String为广告位类型;List<String>为是否显示信息
                                                             */

        public AdsConfigResponse(String jSonStr){
            super(jSonStr);
        }

        /**
         * Only the five placement types and four provider names listed below are read. Any other
         * key under ads_placement is ignored, and a missing or non-object ads_placement leaves the
         * result null.
         */
        private void parseAdsPlacement(JSONObject dataJSON){
            // Reset first so a second parse never keeps the previous result.
            adsPlacementData =null;
            // optJSONObject returns null when ads_placement is absent and also when it is not an
            // object.
            JSONObject adsPlacementJSONObject=dataJSON.optJSONObject(ADS_PLACEMENT_KEY);
            if(adsPlacementJSONObject==null){
                return;
            }
            BlackLog.showLogD("toString = " + adsPlacementJSONObject.toString() + " length = " + adsPlacementJSONObject.length());
            ArrayList<String> arrayAdsPlacementString=new ArrayList<String>();
            arrayAdsPlacementString.add("static");
            arrayAdsPlacementString.add("rewarded");
            arrayAdsPlacementString.add("video");
            arrayAdsPlacementString.add("banner");
            arrayAdsPlacementString.add("native");
            ArrayList<String> arrayAdProvider=new ArrayList<String>();
            arrayAdProvider.add("vungle");
            arrayAdProvider.add("unityads");
            arrayAdProvider.add("facebook");
            arrayAdProvider.add("admob");

            // The map is created on the first pass, so after this loop it is never null, though it
            // may be empty.
            for(String adPlacementKey:arrayAdsPlacementString) {
                if (adsPlacementData == null) {
                    adsPlacementData = new HashMap<String,HashMap<String,String>>();
                }

                JSONObject adPlacementJSONObject = adsPlacementJSONObject.optJSONObject(adPlacementKey);
                // A placement that is absent or is not an object gets no entry at all, rather than
                // a map of empty values.
                if(adPlacementJSONObject!=null){
                    HashMap<String,String> adProviderMap=new HashMap<String,String>();
                    for(String adProviderKey:arrayAdProvider){
                        // A missing provider is stored as "", so every stored placement map always
                        // holds all four provider keys.
                        String adProviderValue=adPlacementJSONObject.optString(adProviderKey,"");
                        adProviderMap.put(adProviderKey,adProviderValue);
                    }
                    adsPlacementData.put(adPlacementKey,adProviderMap);
                }
            }
            BlackLog.showLogD("mAdsPlaceMentData = " + (adsPlacementData != null ? adsPlacementData.toString() : "null"));
        }

        /**
         * Reads show_call_tag as an object whose values are themselves objects keyed "1", "2" and
         * so on. The result stays null when show_call_tag is missing, not an object or has no keys.
         */
        private void parseShowCallTag(JSONObject dataJSON){
            showCallTagData=null;
            JSONObject showCallTagJSONObject=dataJSON.optJSONObject(SHOW_CALL_TAG_KEY);
            if(showCallTagJSONObject==null){
                return;
            }
            BlackLog.showLogD("toString = " + showCallTagJSONObject.toString() + " length = " + showCallTagJSONObject.length());

            Iterator<String> iterator=showCallTagJSONObject.keys();
            while (iterator.hasNext()){
                // The map is created as soon as any key exists, so a show_call_tag whose values
                // are all non-objects yields an empty map, not null.
                if(showCallTagData==null) {
                    showCallTagData = new HashMap<String, List<String>>();
                }
                String callTagKey=iterator.next();
                JSONObject callTagJSONObject=showCallTagJSONObject.optJSONObject(callTagKey);
                // Entries whose value is not an object are skipped.
                if(callTagJSONObject!=null){
                    ArrayList<String> callTagsList=new ArrayList<String>();
                    // Keys "1" to n are read, where n is the entry's key count, so numbering must
                    // be dense from 1. For example, {"1":"a","3":"c"} yields ["a", ""], and "c" is
                    // never read.
                    for(int i=0;i<callTagJSONObject.length();i++){
                        // (i+1)+"" builds the keys "1", "2" and so on; a missing key adds "".
                        String callTag=callTagJSONObject.optString((i+1)+"","");
                        // Index i always equals the list's current size, so this appends.
                        callTagsList.add(i,callTag);
                    }
                    showCallTagData.put(callTagKey,callTagsList);
                }
            }
            BlackLog.showLogD("mShowCallTagData = " + (showCallTagData != null ? showCallTagData.toString() : "null"));
        }

        public HashMap<String, HashMap<String, String>> getAdsPlaceMentData() {
            BlackLog.showLogD("getAdsPlaceMentData() mAdsPlaceMentData -> " + (adsPlacementData != null ? adsPlacementData.toString() : "null"));
            // The internal map itself is returned, so a caller's changes show up in later calls;
            // getShowCallTagData does the same.
            return adsPlacementData;
        }

        /**
         * Returns null when show_call_tag was missing, not an object or had no keys.
         */
        public HashMap<String, List<String>> getShowCallTagData() {
            BlackLog.showLogD("getShowCallTagData() mShowCallTagData -> " + (showCallTagData != null ? showCallTagData.toString() : "null"));
            return showCallTagData;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            // The two parsers are independent; each reads its own key and resets only its own
            // field.
            parseShowCallTag(dataJSON);
            parseAdsPlacement(dataJSON);
        }
    }

    public static class CallTagsRequest extends  BaseEntity.Request{
        public CallTagsRequest(Context context){
            super(context);
        }

        @Override
        public String getRequestUrl() {
            // Same base request as AdConfigRequest, but pointed at the advert-show URL.
            return ApiUrls.getAdvertShowUrl();
        }
    }

    public static class CallTagsResponse extends BaseEntity.Response{
        private ArrayList<String> callTags;

        public CallTagsResponse(String jSonStr){
            super(jSonStr);
        }

        /**
         * Returns null, not an empty list, when the array is missing, has no elements or any element
         * fails to read.
         */
        public List<String> getDataKeys() {
            // The internal list itself is returned, not a copy.
            return callTags;
        }

        @Override
        protected void parseDataJSON(JSONObject dataJSON) {
            callTags=null;
            // optJSONArray returns null when show_call_tag is an object, so data in the
            // AdsConfigResponse shape gives null here.
            JSONArray callTagsJSONArray=dataJSON.optJSONArray(SHOW_CALL_TAG_KEY);
            if(callTagsJSONArray==null){
                return;
            }
            try{
                BlackLog.showLogD("toString = " + callTagsJSONArray.toString() + " length = " + callTagsJSONArray.length());
                for(int i=0;i<callTagsJSONArray.length();i++){
                    // The list is created lazily, so an empty array leaves callTags null.
                    if(callTags==null){
                        callTags=new ArrayList<String>();
                    }
                    callTags.add(callTagsJSONArray.getString(i));
                }
            }catch (JSONException e){
                e.printStackTrace();
                // Cleared on failure, so elements already added are dropped too and a partial list
                // is never returned.
                callTags=null;
            }
            BlackLog.showLogD("callTags = " + (callTags != null ? callTags.toString() : "null"));
        }


    }
}
