package com.talmeren.sdk.frame.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * FB分享场景类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface FBShareSceneType {

    /**
     * FB动态
     */
    int FACEBOOK_POSTS = 0;

    /**
     * FB messenger好友
     */
    int MESSENGER_FRIENDS = 1;
}
