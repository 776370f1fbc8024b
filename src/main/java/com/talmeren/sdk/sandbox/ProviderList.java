/*
 * Builds three content-provider declarations, each with class name, authority, exported flag and
 * init order. Two authorities come from the host package name and one from a string resource. The
 * constructor resolves that resource first, since one authority depends on it, then adds the
 * entries in order to a static list that each construction replaces.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;
import android.content.pm.ProviderInfo;

import com.black.tools.log.BlackLog;
import com.black.tools.res.ResIdUtils;

import java.util.ArrayList;
import java.util.List;

public class ProviderList {

    private static List<Provider> providers;

    /**
     * Fields mirror ProviderInfo; the ProviderInfo constructor tolerates null and then leaves name
     * and authority null, exported false and initOrder 0.
     */
    public static class Provider {
        String name;
        String authority;
        boolean exported;
        int initOrder;

        public Provider(ProviderInfo info) {
            if (info != null) {
                name = info.name;
                authority = info.authority;
                exported = info.exported;
                initOrder = info.initOrder;
            }

        }

        public Provider(String providerName) {
            name = providerName;
        }

        public Provider(String providerName, String providerAuthority, boolean providerExported, int providerInitOrder) {
            name = providerName;
            authority = providerAuthority;
            exported = providerExported;
            initOrder = providerInitOrder;
        }

        public Provider setAuthority(String providerAuthority) {
            authority = providerAuthority;
            return this;
        }

        public Provider setExported(boolean providerExported) {
            exported = providerExported;
            return this;
        }

        public Provider setInitOrder(int providerInitOrder) {
            initOrder = providerInitOrder;
            return this;
        }
    }


    public ProviderList(Context context) {
        providers = new ArrayList<>();

        ResIdUtils resIdUtils = ResIdUtils.getInstance(context);
        String facebook_app_id;
        // Any exception from the lookup or from getString, such as a missing resource, is logged
        // as a warning and replaced by the literal ERROR, so construction does not fail here.
        try {
            facebook_app_id = context.getString(resIdUtils.getStringResIDByResName("facebook_app_id"));
        } catch (Exception e) {
            BlackLog.showLogW(e.toString());
            facebook_app_id = "ERROR";
        }

        String firebaseinitprovider_authority = context.getPackageName() + ".firebaseinitprovider";
        String FacebookInitProvider_authority = context.getPackageName() + ".FacebookInitProvider";
        // The id is appended with no separator: an id of 12345 gives
        // com.facebook.app.FacebookContentProvider12345, and a failed lookup gives
        // com.facebook.app.FacebookContentProviderERROR.
        String facebook_app_id_authority = "com.facebook.app.FacebookContentProvider" + facebook_app_id;


        // initOrder 100 is set only here; the other two keep 0, and Android creates providers with
        // a higher initOrder earlier within a process.
        Provider ContentProvider = new Provider("com.google.firebase.provider.FirebaseInitProvider").setAuthority(firebaseinitprovider_authority)
                .setExported(false)
                .setInitOrder(100);
        providers.add(ContentProvider);

        Provider facebookInitProvider = new Provider("com.facebook.internal.FacebookInitProvider").setAuthority(FacebookInitProvider_authority)
                .setExported(false);
        providers.add(facebookInitProvider);

        // The only exported provider of the three.
        Provider facebookContentProvider = new Provider("com.facebook.FacebookContentProvider").setAuthority(facebook_app_id_authority)
                .setExported(true);
        providers.add(facebookContentProvider);
    }

    /**
     * Returns the shared static list, not a copy.
     */
    public List<Provider> getList() {
        return providers;
    }

}
