package com.talmeren.sdk.frame.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {

    /**
     * google支付
     */
    String GOOGLE = "google";

    /**
     * amazon支付
     */
    String AMAZON = "amazon";

    /**
     * 微信支付
     */
    String WECHAT = "wechat";

    /**
     * 网页支付
     */
    String WEB = "web";
}
