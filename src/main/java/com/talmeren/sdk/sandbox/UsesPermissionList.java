/*
 * Builds an ordered list of permission names, each wrapped in UsesPermission, in a static list
 * that each new instance rebuilds and getList returns. All names are fixed strings except one
 * derived from the app's package name, which is why the constructor needs a Context.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UsesPermissionList {

    private static List<UsesPermission> permissions;

    public UsesPermissionList(Context context) {
        permissions = new ArrayList<>();
        UsesPermission internet = new UsesPermission("android.permission.INTERNET");
        permissions.add(internet);

        UsesPermission accessWifiState = new UsesPermission("android.permission.ACCESS_WIFI_STATE");
        permissions.add(accessWifiState);

        UsesPermission accessNetworkState = new UsesPermission("android.permission.ACCESS_NETWORK_STATE");
        permissions.add(accessNetworkState);

        UsesPermission readPhoneState = new UsesPermission("android.permission.READ_PHONE_STATE");
        permissions.add(readPhoneState);

        UsesPermission externalStorage = new UsesPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add(externalStorage);

        UsesPermission readExternalStorage = new UsesPermission("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add(readExternalStorage);

        UsesPermission usesCamera = new UsesPermission("android.permission.CAMERA");
        permissions.add(usesCamera);

        UsesPermission usesRecordAudio = new UsesPermission("android.permission.RECORD_AUDIO");
        permissions.add(usesRecordAudio);

        UsesPermission captureAudioOutput = new UsesPermission("android.permission.CAPTURE_AUDIO_OUTPUT");
        permissions.add(captureAudioOutput);

        UsesPermission billing = new UsesPermission("com.android.vending.BILLING");
        permissions.add(billing);

        UsesPermission wakeLock = new UsesPermission("android.permission.WAKE_LOCK");
        permissions.add(wakeLock);

        UsesPermission receive = new UsesPermission("com.google.android.c2dm.permission.RECEIVE");
        permissions.add(receive);

        UsesPermission bindGetInstallReferrerService = new UsesPermission("com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE");
        permissions.add(bindGetInstallReferrerService);

        // Needs a non-null context; for the package com.example.app this yields
        // com.example.app.permission.C2D_MESSAGE.
        UsesPermission c2dmMessage = new UsesPermission(context.getPackageName()+".permission.C2D_MESSAGE");
        permissions.add(c2dmMessage);

        UsesPermission bootCompleted = new UsesPermission("android.permission.RECEIVE_BOOT_COMPLETED");
        permissions.add(bootCompleted);

        UsesPermission locationCoarse = new UsesPermission("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add(locationCoarse);

        UsesPermission locationFine = new UsesPermission("android.permission.ACCESS_FINE_LOCATION");
        permissions.add(locationFine);

    }

    public List<UsesPermission> getList() {
        return permissions;
    }


    /**
     * Holds only the permission name string, with no flags or other attributes.
     */
    public static class UsesPermission {
        String name;

        public UsesPermission(String name) {
            this.name = name;
        }
    }

}
