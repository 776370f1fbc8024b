/*
 * Int constants 1 to 5; with SOURCE retention the annotation is dropped after compiling, and each
 * constant is inlined where used.
 */
package com.talmeren.sdk.frame.option;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where initBannerAdView places the banner; any other value places it at the bottom of the frame.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BannerPlace {

    int INFRAME_TOP = 1;

    int INFRAME_BOTTOM = 2;

    int FRAME_TOP = 3;

    int FRAME_BOTTOM = 4;

    int VIEW = 5;
}
