package com.talmeren.sdk.frame.option;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Ad kinds.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
