/*
 * Builds eight broadcast-receiver declarations, each with class name, enabled and exported flags,
 * and an optional permission a sender must hold. Entries are built with chained setters and stored
 * in a static list that each construction replaces, and getList returns that list itself.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;
import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiverList {

    private static List<Receiver> receivers;

    /**
     * The copying constructor takes ActivityInfo because Android describes receivers with that
     * type.
     */
    public static class Receiver {
        String name;
        boolean enabled;
        boolean exported;
        String permission;

        /**
         * Name-only: enabled and exported start false and permission null, so an entry that never
         * calls setEnabled(true) reads as disabled.
         */
        public Receiver(String receiverName) {
            name = receiverName;
        }

        public Receiver(String receiverName, boolean receiverEnabled, boolean receiverExported, String receiverPermission) {
            name = receiverName;
            enabled = receiverEnabled;
            exported = receiverExported;
            permission = receiverPermission;
        }

        /**
         * A null info leaves all fields at those defaults.
         */
        public Receiver(ActivityInfo info) {
            if (info != null) {
                name = info.name;
                enabled = info.enabled;
                exported = info.exported;
                permission = info.permission;
            }
        }

        public Receiver setEnabled(boolean receiverEnabled) {
            enabled = receiverEnabled;
            return this;
        }

        public Receiver setExported(boolean receiverExported) {
            exported = receiverExported;
            return this;
        }

        public Receiver setPermission(String receiverPermission) {
            permission = receiverPermission;
            return this;
        }

    }


    public ReceiverList(Context context) {
        receivers = new ArrayList<>();

        // Senders must hold android.permission.INSTALL_PACKAGES. enabled is never set, so it stays
        // false; only two entries below set it true.
        Receiver ADJUST_REFERRER_RECEIVER = new Receiver("com.adjust.sdk.AdjustReferrerReceiver")
                .setExported(true)
                .setPermission("android.permission.INSTALL_PACKAGES");
        receivers.add(ADJUST_REFERRER_RECEIVER);

        Receiver FIREBASE_INSTANCEID_RECEIVER = new Receiver("com.google.firebase.iid.FirebaseInstanceIdReceiver")
                .setExported(true)
                .setPermission("com.google.android.c2dm.permission.SEND");
        receivers.add(FIREBASE_INSTANCEID_RECEIVER);

        // Enabled but not exported, so broadcasts from other apps cannot reach it.
        Receiver APP_MEASUREMENT_RECEIVER = new Receiver("com.google.android.gms.measurement.AppMeasurementReceiver")
                .setEnabled(true)
                .setExported(false);
        receivers.add(APP_MEASUREMENT_RECEIVER);

        Receiver APP_INSTALL_REFERRER_RECEIVER = new Receiver("com.google.android.gms.measurement.AppMeasurementInstallReferrerReceiver")
                .setEnabled(true)
                .setExported(true)
                .setPermission("android.permission.INSTALL_PACKAGES");
        receivers.add(APP_INSTALL_REFERRER_RECEIVER);

        Receiver CurrentAccessTokenExpirationBroadcastReceiver = new Receiver("com.facebook.CurrentAccessTokenExpirationBroadcastReceiver")
                .setExported(false);
        receivers.add(CurrentAccessTokenExpirationBroadcastReceiver);

        Receiver TwitterTweetsBroadcastReceiver = new Receiver("com.talmeren.sdk.component.TwitterTweetsBroadcastReceiver")
                .setExported(false);
        receivers.add(TwitterTweetsBroadcastReceiver);

        // Explicitly disabled yet exported; with no permission set, any sender may target it once
        // it is enabled.
        Receiver VUNGLE_NetworkStateReceiver = new Receiver("com.vungle.warren.NetworkStateReceiver").setEnabled(false).setExported(true);
        receivers.add(VUNGLE_NetworkStateReceiver);

        Receiver AMAZON_RESPONSE_RECEIVER = new Receiver("com.amazon.device.iap.ResponseReceiver").setExported(true);
        receivers.add(AMAZON_RESPONSE_RECEIVER);
    }

    /**
     * Returns the static list itself.
     */
    public List<Receiver> getList() {
        return receivers;
    }
}
