/*
 * String constants for provider names; SOURCE retention drops the annotation after compiling,
 * while the constants are inlined where used.
 */
package com.talmeren.sdk.frame.option;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The ad providers that the server's ad config names.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdProvider {

    String ADMOB = "admob";

    String FACEBOOK = "facebook";

    String UNITY_ADS = "unityads";

    String VUNGLE = "vungle";
}
