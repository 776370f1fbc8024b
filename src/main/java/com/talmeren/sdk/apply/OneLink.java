/*
 * Exposes the SDK as a lazily created ISDK singleton and re-declares ISDK's listener, callback and
 * constant interfaces as empty nested subtypes, so callers can refer to all of them through
 * OneLink.
 */
package com.talmeren.sdk.apply;

import android.app.Application;

import com.talmeren.sdk.frame.ISDK;

public class OneLink extends ISDK {

    public interface UserDataField extends ISDK.UserDataField {
    }

    public interface RoleDataField extends ISDK.RoleDataField {
    }

    public interface PayDataField extends ISDK.PayDataField {
    }

    public interface SplashListener extends ISDK.SplashListener {
    }

    public interface RecordListener extends ISDK.RecordListener {
    }

    public interface InitListener extends ISDK.InitListener {
    }

    public interface LoginType extends ISDK.LoginType {
    }

    public interface PayType extends ISDK.PayType {
    }

    public interface AdsListener extends ISDK.AdsListener {
    }

    public interface ProductType extends ISDK.ProductType {
    }

    public interface ExitGameCallback extends ISDK.ExitGameCallback {
    }

    public interface FBShareSceneType extends ISDK.FBShareSceneType {

    }

    public interface Callback2<T1, T2> extends ISDK.Callback2<T1, T2> {
    }

    public interface Callback<T> extends ISDK.Callback<T> {
    }

    private OneLink() {
        super();
    }

    private static OneLink instance = null;

    public static OneLink getInstance() {
        // Builds a new instance whenever the field or ISDK.ICORE is null, so while ICORE stays
        // null each call returns a fresh object; the check is repeated under the lock.
        if (OneLink.instance == null || ISDK.ICORE == null) {
            synchronized (OneLink.class) {
                if (OneLink.instance == null || ISDK.ICORE == null) {
                    OneLink.instance = new OneLink();
                }
            }
        }
        return OneLink.instance;
    }

    /**
     * Overriding the protected method in this package lets OneLinkApplication, which is not an
     * ISDK subclass, call it.
     */
    @Override
    protected void applicationOnCreate(Application application) {
        super.applicationOnCreate(application);
    }
}
