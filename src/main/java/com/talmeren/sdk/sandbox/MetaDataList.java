/*
 * Builds an ordered list of 26 meta-data keys: the SDK's own settings first, then keys grouped by
 * the library they relate to. Each MetaData can hold a name and a value, but the constructor sets
 * only names, so every value here stays null. As in the other list classes, the list sits in a
 * static field that each construction replaces, and getList hands out that field directly.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MetaDataList {

    private static List<MetaData> metaDataList;

    /**
     * A name-value pair; value is null until setValue is called.
     */
    public static class MetaData {
        String name;
        String value;

        public MetaData(String metaDataName) {
            name = metaDataName;
        }

        /**
         * Returns this so a value can be chained onto construction.
         */
        public MetaData setValue(String metaDataValue) {
            value = metaDataValue;
            return this;
        }
    }


    public MetaDataList(Context context) {
        metaDataList = new ArrayList<>();

        MetaData SDK_APP_ID = new MetaData("SDK_APP_ID");
        metaDataList.add(SDK_APP_ID);

        MetaData SDK_GAME_ID = new MetaData("SDK_GAME_ID");
        metaDataList.add(SDK_GAME_ID);

        MetaData SDK_GAME_CLIENT_SECRET = new MetaData("SDK_GAME_CLIENT_SECRET");
        metaDataList.add(SDK_GAME_CLIENT_SECRET);

        MetaData SDK_USER_SERVICE_TERM = new MetaData("SDK_USER_SERVICE_TERM");
        metaDataList.add(SDK_USER_SERVICE_TERM);

        MetaData SDK_GOOGLE_COMMEND_CONTROL = new MetaData("SDK_GOOGLE_COMMEND_CONTROL");
        metaDataList.add(SDK_GOOGLE_COMMEND_CONTROL);

        MetaData SDK_MODULE_MULTIDEX_CONTROL = new MetaData("SDK_MODULE_MULTIDEX_CONTROL");
        metaDataList.add(SDK_MODULE_MULTIDEX_CONTROL);

        MetaData ADJUST_APPTOKEN = new MetaData("ADJUST_APPTOKEN");
        metaDataList.add(ADJUST_APPTOKEN);

        MetaData ADJUST_APPSECRET = new MetaData("ADJUST_APPSECRET");
        metaDataList.add(ADJUST_APPSECRET);

        //Google Login
        MetaData GOOGLE_PLAY_SERVICES_VERSION = new MetaData("com.google.android.gms.version");
        // Three keys break the upper-case underscore pattern of the rest: this one,
        // com.facebook.sdk.ApplicationId and AmazonAPIKey. Each key is a plain string, so renaming
        // one changes exactly what the list holds.
        metaDataList.add(GOOGLE_PLAY_SERVICES_VERSION);

        MetaData GOOGLE_CLIENT_ID = new MetaData("GOOGLE_CLIENT_ID");
        metaDataList.add(GOOGLE_CLIENT_ID);

        MetaData GOOGLE_DEV_URL = new MetaData("GOOGLE_DEV_URL");
        metaDataList.add(GOOGLE_DEV_URL);

        //Firebase
        MetaData FIREBASE_APIKEY = new MetaData("FIREBASE_APIKEY");
        metaDataList.add(FIREBASE_APIKEY);

        MetaData FIREBASE_APPLICATIONID = new MetaData("FIREBASE_APPLICATIONID");
        metaDataList.add(FIREBASE_APPLICATIONID);

        MetaData FIREBASE_DATABASEURL = new MetaData("FIREBASE_DATABASEURL");
        metaDataList.add(FIREBASE_DATABASEURL);

        MetaData FIREBASE_GCMSENDERID = new MetaData("FIREBASE_GCMSENDERID");
        metaDataList.add(FIREBASE_GCMSENDERID);

        MetaData FIREBASE_PROJECTID = new MetaData("FIREBASE_PROJECTID");
        metaDataList.add(FIREBASE_PROJECTID);

        MetaData FIREBASE_STORAGEBUCKET = new MetaData("FIREBASE_STORAGEBUCKET");
        metaDataList.add(FIREBASE_STORAGEBUCKET);

        //Facebook Login
        MetaData FACEBOOK_APP_ID = new MetaData("com.facebook.sdk.ApplicationId");
        metaDataList.add(FACEBOOK_APP_ID);

        MetaData FACEBOOK_PAGE_URL = new MetaData("FACEBOOK_PAGE_URL");
        metaDataList.add(FACEBOOK_PAGE_URL);

        //Twitter Login
        MetaData TWITTER_CONSUMER_KEY = new MetaData("TWITTER_CONSUMER_KEY");
        metaDataList.add(TWITTER_CONSUMER_KEY);

        MetaData TWITTER_CONSUMER_SECRET = new MetaData("TWITTER_CONSUMER_SECRET");
        metaDataList.add(TWITTER_CONSUMER_SECRET);

        //UNITY ADS
        MetaData UNITYADS_GAMEID = new MetaData("UNITYADS_GAMEID");
        metaDataList.add(UNITYADS_GAMEID);

        //VUNGLE ADS
        MetaData VUNGLE_APPID = new MetaData("VUNGLE_APPID");
        metaDataList.add(VUNGLE_APPID);

        //ADMOB ADS
        MetaData GOOGLE_ADMOB_APPID = new MetaData("GOOGLE_ADMOB_APPID");
        metaDataList.add(GOOGLE_ADMOB_APPID);

        //Amazon
        MetaData AMAZON_API_KEY = new MetaData("AmazonAPIKey");
        metaDataList.add(AMAZON_API_KEY);

        //WeChat
        MetaData WECHAT_APPID = new MetaData("WECHAT_APPID");
        // Last of the 26 keys; list order follows the order of these add calls.
        metaDataList.add(WECHAT_APPID);
    }

    /**
     * Returns the shared static list itself.
     */
    public List<MetaData> getList() {
        return metaDataList;
    }
}
