/*
 * Names of jar files bundled as raw resources. LoadHelper uses each name both as the resource name
 * and as the extracted file name in the dex dir.
 */
package com.talmeren.sdk.frame.load;

/**
 * Fields are implicitly public static final. initHotfix loads eight of them; adding a jar needs
 * both a constant here and a loadAssetPlugin call there.
 */
public interface RawLibFileName {
    String ADJUST_SDK_JAR
            = "adjust_sdk_4_17_0.jar";

    String FACEBOOK_SDK_JAR
            = "facebook_sdk_4_42_0.jar";
    String TWITTER_SDK_JAR
            = "twitter_sdk_3_3_0.jar";
    String AMAZON_SDK_JAR
            = "amazon_sdk_3_0_6.jar";
    String WECHAT_SDK_JAR
            = "wechat_sdk_5_3_1.jar";

    String AUDIENCE_NETWORK_ADS_SDK_JAR
            = "audience_network_sdk_ads_5_3_1.jar";
    String PLAY_SERVICES_ADS_SDK_JAR
            = "play_services_sdk_ads_15_0.1.jar";

    String PLAY_SERVICES_SDK_JAR
            = "play_services_sdk_16_0_plus.jar";

    String FIREBASE_SDK_JAR
            = "firebase_sdk_18_0_0.jar";

    String SUPPORT_SDK_JAR
            = "support_sdk_28_0_0.jar";

    String UNITY_ADS_SDK_JAR = "unity_sdk_ads_3_1_0.jar";

    String VUNGLE_ADS_SDK_JAR = "vungle_sdk_ads_6_3_24.jar";
}
