package com.talmeren.sdk.frame.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 商品类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ProductType {

    /**
     * 应用内购
     */
    String INAPP = "inapp";
}
