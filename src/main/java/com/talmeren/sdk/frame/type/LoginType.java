package com.talmeren.sdk.frame.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {

    /**
     * 游客登录
     */
    String GUEST = "guest";

    /**
     * Google登录
     */
    String GOOGLE = "google";

    /**
     * Facebook登录
     */
    String FACEBOOK = "facebook";
}
