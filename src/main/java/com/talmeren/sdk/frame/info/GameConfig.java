/*
 * Loads SDK settings into static fields and serves them through static getters. initData reads a
 * JSON object from an asset whose name comes from IConfig, then fills each field through
 * getParameterValue. That method prefers the application's manifest meta-data and falls back to
 * the JSON entry only when the manifest value is empty. Until initData has run, the string getters
 * return null and the boolean getters return false, so initData must be called first. The
 * activity-level settings (main activity, permissions, splash background) are not cached; they are
 * read from the given activity's meta-data on every call.
 */
package com.talmeren.sdk.frame.info;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.black.tools.data.ManifestUtils;
import com.black.tools.log.BlackLog;
import com.black.tools.res.AssetUtils;
import com.talmeren.sdk.frame.IConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class GameConfig {


	/**
	 * SDK config file
	 */
	public interface GameParameterName {

		/**
		 * Each key is used twice: as a manifest meta-data name and as a field name in the asset
		 * JSON, both looked up by getParameterValue.
		 */
		String GAME_ID = "SDK_GAME_ID";
		String APP_ID = "SDK_APP_ID";
		String GAME_CLIENT_SECRET = "SDK_GAME_CLIENT_SECRET";
        String USER_SERVICE_TERM = "SDK_USER_SERVICE_TERM";

        String GOOGLE_COMMEND_CONTROL = "SDK_GOOGLE_COMMEND_CONTROL";
        String MODULE_MULTIDEX_CONTROL = "SDK_MODULE_MULTIDEX_CONTROL";
        String PAY_NOTICE_INAPP_CONTROL = "SDK_PAY_NOTICE_INAPP_CONTROL";
        String ADJUST_APPTOKEN = "ADJUST_APPTOKEN";
		String ADJUST_APPSECRET = "ADJUST_APPSECRET";
		String FIREBASE_APIKEY = "FIREBASE_APIKEY";
		String FIREBASE_APPLICATIONID = "FIREBASE_APPLICATIONID";
		String FIREBASE_DATABASEURL = "FIREBASE_DATABASEURL";
		String FIREBASE_GCMSENDERID = "FIREBASE_GCMSENDERID";
		String FIREBASE_PROJECTID = "FIREBASE_PROJECTID";
		String FIREBASE_STORAGEBUCKET = "FIREBASE_STORAGEBUCKET";
		String GOOGLE_CLIENT_ID = "GOOGLE_CLIENT_ID";
		String GOOGLE_DEV_URL = "GOOGLE_DEV_URL";
		String com_facebook_sdk_ApplicationId = "com.facebook.sdk.ApplicationId";
		String FACEBOOK_PAGE_URL = "FACEBOOK_PAGE_URL";
		String WECHAT_APPID = "WECHAT_APPID";
		String AMAZONAPIKEY = "AmazonAPIKey";
		String TWITTER_CONSUMER_KEY = "TWITTER_CONSUMER_KEY";
		String TWITTER_CONSUMER_SECRET = "TWITTER_CONSUMER_SECRET";
		String UNITYADS_GAMEID = "UNITYADS_GAMEID";
		String VUNGLE_APPID = "VUNGLE_APPID";
		String APPLOVIN_SDK_KEY = "applovin.sdk.key";
		String GOOGLE_ADMOB_APPID = "GOOGLE_ADMOB_APPID";
	}
	public interface GameStringResName {

		String SDK_FACEBOOK_CONTENT_PROVIDER = "sdk_facebook_content_provider";
		String SDK_FACEBOOK_LOGIN_PROTOCOL_SCHEME = "sdk_facebook_login_protocol_scheme";
	}

	/**
	 * SOURCE retention drops the annotation at compile time, but its int constants can still be
	 * used directly, e.g. APP_GAME is 0 and H5_GAME is 5.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface GameType {
		int APP_GAME = 0;
		int H5_GAME = 5;
	}


	/**
	 * These names are read from the meta-data of a specific activity, not the application's, by
	 * the getters that take an Activity.
	 */
	interface GameMainActivityMetaDataName {

		String GAME_MAIN_ACTIVITY = "GAME_MAIN_ACTIVITY";
		String GAME_REQUEST_NECESSARY_PERMISSIONS = "GAME_REQUEST_NECESSARY_PERMISSIONS";
		String GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE = "GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE";
        String SPLASH_BACKGROUND_RES = "SPLASH_BACKGROUND_RES";
	}


	/**
	 * Written only by initData, each with whatever getParameterValue resolved; calling initData
	 * again overwrites all of them.
	 */
	private static String appId;
	private static String gameId;
	private static String userServiceTerm;
	private static String gameClientSecret;

    /**
     * Kept as text and turned into booleans by their getters with Boolean.parseBoolean, so only
     * "true" in any letter case gives true; null, empty or any other text gives false.
     */
    private static String googleCommendControl;
    private static String moduleMultidexControl;
	private static String payNoticeInappControl;

    private static String adjustAppToken;
	private static String adjustAppSecret;
	private static String firebaseApiKey;
	private static String firebaseApplicationId;
	private static String firebaseDatabaseUrl;
	private static String firebaseGcmSenderId;
	private static String firebaseProjectId;
	private static String firebaseStorageBucket;
	private static String googleClientId;
	private static String googleDevUrl;
	private static String facebookApplicationId;
	private static String facebookPageUrl;
	private static String wechatAppId;
	private static String amazonApiKey;
	private static String twitterConsumerKey;
	private static String twitterConsumerSecret;
	private static String unityAdsGameId;
	private static String vungleAppId;
	private static String appLovinSdkKey;
	private static String googleAdmobAppId;

	/**
	 * Manifest meta-data wins over the JSON. The JSON value is taken only when a JSON object was
	 * loaded and the manifest value is empty, and only the manifest value has a leading underscore
	 * removed.
	 */
	private static String getParameterValue(Context context, JSONObject parameterData, String parameterName) {

        String value = ManifestUtils.convertObjectValueToString(ManifestUtils.getMetaDataValueByName(context, parameterName, null));
        // Strips one leading underscore, e.g. "_12345" becomes "12345"; "__x" becomes "_x".
        if (!TextUtils.isEmpty(value) && value.startsWith("_")) {
            value = value.substring(1);
        }
        BlackLog.showLogI("getValueByParameterName xml -> " + parameterName + " : " + value);


        if (parameterData != null && TextUtils.isEmpty(value)) { // If xml is empty, json should be considered
            // opt gives null for a missing key instead of throwing, and the same helper that
            // converted the manifest value converts this one to text.
            value = ManifestUtils.convertObjectValueToString(parameterData.opt(parameterName));
            BlackLog.showLogI("getValueByParameterName json -> " + parameterName + " : " + value);
        }


		return value;
	}

    /**
     * Returns the whole asset decoded as UTF-8, or null when the asset can't be opened, the stream
     * is null, or reading fails. Once a stream is open it is closed on every path.
     */
    private static String readAssetsFileContent(Context context, String fileName) {
        InputStream inputStream;
        try {
            inputStream = AssetUtils.getAssetFileStream(context, fileName);
        } catch (IOException e) {
            BlackLog.showLogE("GameConfig -> readAssetsJsonFile assetManager.open : " + e.toString());
            // An open failure gives null, which readAssetsJsonFile turns into a null JSON object
            // rather than an error.
            return null;
        }

        if (inputStream == null) {
            return null;
        }


        String content = null;

        try {

            int bufferLen;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream. The chunks of up to 1024 bytes are gathered and
            // decoded together, so a character split between two chunks stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((bufferLen = inputStream.read(buffer)) > -1) {
                bytes.write(buffer, 0, bufferLen);
            }
            content = bytes.toString("utf-8");


        } catch (Exception ex) {
            BlackLog.showLogE("GameConfig -> readAssetsJsonFile fin.read : " + ex.toString());
            // a failed read yields no content at all
            content = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    BlackLog.showLogE("GameConfig -> readAssetsJsonFile fin.close : " + e.toString());
                }

            }
        }

        BlackLog.showLogV("GameConfig -> content : " + content);
        return content;
    }


	public static String getAmazonApiKey() {
		return amazonApiKey;
	}


	public static String getAppId() {
		return appId;
	}

	public static String getAppLovinSdkKey() {
		return appLovinSdkKey;
	}

	public static String getFacebookApplicationId() { return facebookApplicationId; }

	public static String getAdjustAppSecret() {
		return adjustAppSecret;
	}

	public static String getAdjustAppToken() {
		return adjustAppToken;
	}

	public static String getFacebookPageUrl() {
		return facebookPageUrl;
	}

	public static String getFirebaseApiKey() {
		return firebaseApiKey;
	}

	public static String getFirebaseApplicationId() {
		return firebaseApplicationId;
	}

	public static String getFirebaseDatabaseUrl() {
		return firebaseDatabaseUrl;
	}

	public static String getFirebaseGcmSenderId() {
		return firebaseGcmSenderId;
	}

	public static String getFirebaseProjectId() {
		return firebaseProjectId;
	}

	public static String getFirebaseStorageBucket() {
		return firebaseStorageBucket;
	}

    public static String getGameClientSecret() {
        return gameClientSecret;
    }

    public static String getGameId() {
		return gameId;
	}

	/**
	 * Reads the activity's meta-data on each call; the cast expects a string value, and an absent
	 * entry gives "".
	 */
	public static String getGameMainActivity(Activity activity) {
		return (String) ManifestUtils.getMetaDataByNameOfActivity(activity, GameMainActivityMetaDataName.GAME_MAIN_ACTIVITY, "");
	}

	/**
	 * Uses null as the default, unlike the "" of the other two activity getters, so an absent
	 * entry gives null here.
	 */
	public static String getGameRequestNecessaryPermissions(Activity activity) {
		return (String) ManifestUtils.getMetaDataByNameOfActivity(activity, GameMainActivityMetaDataName.GAME_REQUEST_NECESSARY_PERMISSIONS, null);
	}

	public static String getGameRequestNecessaryPermissionsRationale(Activity activity) {
		return (String) ManifestUtils.getMetaDataByNameOfActivity(activity, GameMainActivityMetaDataName.GAME_REQUEST_NECESSARY_PERMISSIONS_RATIONALE, "");
	}


	public static String getGoogleAdmobAppId() {
		return googleAdmobAppId;
	}

    public static String getGoogleClientId() {
        return googleClientId;
    }

	public static boolean getGoogleCommendControl() {
		return Boolean.parseBoolean(googleCommendControl);
	}

	public static String getGoogleDevUrl() {
		return googleDevUrl;
	}

	public static boolean getModuleMultidexControl() {
		return Boolean.parseBoolean(moduleMultidexControl);
	}

	public static boolean getPayNoticeInappControl() {
		return Boolean.parseBoolean(payNoticeInappControl);
	}

    /**
     * A resource reference in meta-data is expected as an Integer; an absent entry gives 0, and
     * the cast expects an integer value.
     */
    public static int getSplashBackgroundResId(Activity activity) {
        Object resIdObj = ManifestUtils.getMetaDataByNameOfActivity(activity, GameMainActivityMetaDataName.SPLASH_BACKGROUND_RES, null);
        if (resIdObj == null) {
            return 0;
        }

        return (Integer) resIdObj;
    }

	public static String getTwitterConsumerKey() {
		return twitterConsumerKey;
	}

	public static String getTwitterConsumerSecret() {
		return twitterConsumerSecret;
	}

	public static String getUnityAdsGameId() {
		// Concatenating with "" turns a null field into the text "null", so before initData, or
		// when the key is absent everywhere, this returns "null" rather than null.
		return "" + unityAdsGameId;
	}

	public static String getUserServiceTerm() {
		return userServiceTerm;
	}

	public static String getVungleAppId() {
		return vungleAppId;
	}

	public static String getWechatAppId() {
		return wechatAppId;
	}

	/**
	 * Reads the asset JSON once and passes the same object to every lookup. If the asset is
	 * missing or empty, jsonObject stays null. If its text is not valid JSON, the exception is
	 * logged and jsonObject also stays null. In both cases every value comes from the manifest
	 * alone.
	 */
	public static void initData(Context context) {

        JSONObject jsonObject = null;
        try {
            jsonObject = readAssetsJsonFile(context, IConfig.getSdkConfigFileName());
        } catch (Exception e) {
            BlackLog.showLogE( "GameConfig -> initData : " + e.toString());
        }


        // The order of these calls is free, since each lookup reads only the context and the
        // shared JSON object and writes only its own field.
        appId = getParameterValue(context, jsonObject, GameParameterName.APP_ID);
        gameId = getParameterValue(context, jsonObject, GameParameterName.GAME_ID);
        gameClientSecret = getParameterValue(context, jsonObject, GameParameterName.GAME_CLIENT_SECRET);
        userServiceTerm = getParameterValue(context, jsonObject, GameParameterName.USER_SERVICE_TERM);

        googleCommendControl = getParameterValue(context, jsonObject, GameParameterName.GOOGLE_COMMEND_CONTROL);
        moduleMultidexControl = getParameterValue(context, jsonObject, GameParameterName.MODULE_MULTIDEX_CONTROL);

        payNoticeInappControl = getParameterValue(context, jsonObject, GameParameterName.PAY_NOTICE_INAPP_CONTROL);

		adjustAppToken  = getParameterValue(context, jsonObject, GameParameterName.ADJUST_APPTOKEN);
		adjustAppSecret  = getParameterValue(context, jsonObject, GameParameterName.ADJUST_APPSECRET);
		firebaseApiKey  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_APIKEY);
		firebaseApplicationId  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_APPLICATIONID);
		firebaseDatabaseUrl  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_DATABASEURL);
		firebaseGcmSenderId  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_GCMSENDERID);
		firebaseProjectId  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_PROJECTID);
		firebaseStorageBucket  = getParameterValue(context, jsonObject, GameParameterName.FIREBASE_STORAGEBUCKET);
		googleClientId  = getParameterValue(context, jsonObject, GameParameterName.GOOGLE_CLIENT_ID);
		googleDevUrl  = getParameterValue(context, jsonObject, GameParameterName.GOOGLE_DEV_URL);
		facebookApplicationId = getParameterValue(context, jsonObject, GameParameterName.com_facebook_sdk_ApplicationId);
		facebookPageUrl  = getParameterValue(context, jsonObject, GameParameterName.FACEBOOK_PAGE_URL);
		wechatAppId  = getParameterValue(context, jsonObject, GameParameterName.WECHAT_APPID);
		amazonApiKey  = getParameterValue(context, jsonObject, GameParameterName.AMAZONAPIKEY);
		twitterConsumerKey  = getParameterValue(context, jsonObject, GameParameterName.TWITTER_CONSUMER_KEY);
		twitterConsumerSecret  = getParameterValue(context, jsonObject, GameParameterName.TWITTER_CONSUMER_SECRET);
		unityAdsGameId  = getParameterValue(context, jsonObject, GameParameterName.UNITYADS_GAMEID);
		vungleAppId  = getParameterValue(context, jsonObject, GameParameterName.VUNGLE_APPID);
		appLovinSdkKey  = getParameterValue(context, jsonObject, GameParameterName.APPLOVIN_SDK_KEY);
		googleAdmobAppId  = getParameterValue(context, jsonObject, GameParameterName.GOOGLE_ADMOB_APPID);
	}

    /**
     * Returns null for null or empty content and throws from the JSONObject constructor when the
     * text is not valid JSON; initData catches that.
     */
    private static JSONObject readAssetsJsonFile(Context context, String fileName) throws Exception {
        String assetsFileContent = readAssetsFileContent(context, fileName);
        BlackLog.showLogD( "assetsFileContent -> " + assetsFileContent);

        if (TextUtils.isEmpty(assetsFileContent)) {
            return null;
        }

        return new JSONObject(assetsFileContent);
    }


}
