/*
 * Builds the SDK's endpoint URLs by appending fixed query strings to one of two hosts read from
 * IConfig. The API host serves login, payment, advert and download requests, and the log host
 * serves reporting calls. Nothing is cached, so each call reads the current host value.
 */
package com.talmeren.sdk.core.config;

import android.text.TextUtils;

import com.talmeren.sdk.frame.IConfig;
import com.talmeren.sdk.frame.info.GameConfig;

public class ApiUrls {

    /**
     * The result ends in "ac=", so the caller must append the action name. The same holds for the
     * advert and game log URLs.
     */
    public static String getSocialLogUrl() {
        return IConfig.getApiLogHost() + "?ct=social&ac=";
    }

    public static String getAdvertShowUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=show";
    }

    public static String getAdvertLogUrl() {
        return IConfig.getApiLogHost() + "?ct=advert&ac=";
    }

    public static String getAdvertTagStateUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=ads_call_tag_state";
    }

    public static String getPushLoginUrl() {
        return IConfig.getApiHost() + "?ct=pushmessage&ac=push_login";
    }

    public static String getActiveLogUrl() {
        return IConfig.getApiLogHost() + "?ct=adsdk&ac=active";
    }

    public static String getInitUrl() {
        return IConfig.getApiLogHost() + "?ct=adsdk&ac=init";
    }

    public static String getRecordLogUrl() {
        return IConfig.getApiLogHost() + "?ct=recordscreen&ac=record_android_log";
    }

    public static String getGameLogUrl() {
        return IConfig.getApiLogHost() + "?ct=game&ac=";
    }

    public static String getAdjustEventTokenUrl() {
        return IConfig.getApiLogHost() + "?ct=adjust&ac=event_token";
    }

    public static String getThirdLoginUrl() {
        return IConfig.getApiHost() + "?method=user.thirdLogin";
    }

    public static String getPayCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.callback";
    }

    /**
     * A non-empty configured terms URL wins. TextUtils.isEmpty treats both null and "" as unset,
     * so either one falls back to the host-based page.
     */
    public static String getServiceTermUrl() {
        String url = GameConfig.getUserServiceTerm();
        if (TextUtils.isEmpty(url)) {
            // This fallback and the two download URLs add an "index.php" path before the query.
            // The other URLs append the query straight to the host, so the host's trailing form
            // shapes both kinds of result.
            return IConfig.getApiHost() + "index.php?ct=index&ac=terms";
        } else {
            return url;
        }
    }

    public static String getFacebookDownloadUrl() {
        return IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=facebook";
    }

    public static String getNativeDownloadUrl() {
        return IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=native";
    }

    public static String getPayOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.order";
    }

    public static String getPayOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getOrderInfo";
    }

    public static String getPayThirdUrl() {
        return IConfig.getApiHost() + "?method=pay.getThirdUrl";
    }

    public static String getGooglePayLogUrl() {
        return IConfig.getApiLogHost() + "?ct=paylog&ac=google";
    }

    public static String getGuestLoginUrl() {
        return IConfig.getApiHost() + "?method=user.guestLogin";
    }

}
