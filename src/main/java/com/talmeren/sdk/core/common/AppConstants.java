/*
 * Holds the constants the SDK shares: integer login type ids matched against the stored user type,
 * the Google login type name, a string resource key name, and Android package names.
 */
package com.talmeren.sdk.core.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppConstants {

    /**
     * 登陆时所有第三方的login type都集中于该注解规定，LoginType之一应当是该注解修饰的变量的所允许取的值
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
        /**
         * LoginControl compares these ids with the user type that LoginStateStore returns.
         */
        int FACEBOOK = 2;
        int GOOGLE = 3;
        int GUEST = 4;
    }

    public interface LoginTypeName {
        String GOOGLE = "google";
    }

    public interface ResourceKeys {
        String SDK_H5_GAME_APP_NAME = "sdk_h5_game_app_name";
    }

    public interface StorePackages {
        String Facebook = "com.facebook.katana";
        String Amazon_List = "com.amazon";
        String GoJek = "com.gojek.app";
        String GooglePlay = "com.android.vending";
    }
}
