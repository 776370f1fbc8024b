package com.talmeren.sdk.frame.option;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Ad events.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdEvent {
}
