/*
 * Builds a fixed, ordered list of service descriptors whose fields mirror Android's ServiceInfo:
 * class name, exported, enabled and permission. The constructor fills a static list using chained
 * setters, so every instance's getList returns the list from the most recent construction.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;
import android.content.pm.ServiceInfo;

import com.talmeren.sdk.component.BasicService;

import java.util.ArrayList;
import java.util.List;

public class ServiceList {

    private static List<Service> services;

    public ServiceList(Context context) {
        services = new ArrayList<>();
        Service basicService = new Service(BasicService.class.getName())
                .setEnabled(true)
                .setExported(false);
        services.add(basicService);
        Service firebaseMessagingService = new Service("com.talmeren.sdk.component.FirebaseMessagingService")
                .setExported(false);
        services.add(firebaseMessagingService);
        Service appMeasurementService = new Service("com.google.android.gms.measurement.AppMeasurementService")
                .setEnabled(true)
                .setExported(false);
        services.add(appMeasurementService);
        // Built from its name alone, so it keeps exported and enabled false and has no permission.
        Service componentDiscoveryService = new Service("com.google.firebase.components.ComponentDiscoveryService");
        services.add(componentDiscoveryService);
        Service appMeasurementJobService = new Service("com.google.android.gms.measurement.AppMeasurementJobService")
                .setEnabled(true)
                .setExported(false)
                .setPermission("android.permission.BIND_JOB_SERVICE");
        services.add(appMeasurementJobService);
        // The only entry marked exported, and it also names a required permission.
        Service revocationBoundService = new Service("com.google.android.gms.auth.api.signin.RevocationBoundService")
                .setExported(true)
                .setPermission("com.google.android.gms.auth.api.signin.permission.REVOCATION_NOTIFICATION");
        services.add(revocationBoundService);
        Service tweetUploadService = new Service("com.twitter.sdk.android.tweetcomposer.TweetUploadService")
                .setEnabled(true)
                .setExported(false);
        services.add(tweetUploadService);
        Service adsProcessPriorityService = new Service("com.facebook.ads.internal.ipc.AdsProcessPriorityService")
                .setExported(false);
        services.add(adsProcessPriorityService);
        Service adsMessengerService = new Service("com.facebook.ads.internal.ipc.AdsMessengerService")
                .setExported(false);
        services.add(adsMessengerService);
    }

    public List<Service> getList() {
        return services;
    }

    public static class Service {
        String  name;
        /**
         * Explicitly false; enabled gets the same default implicitly, so an entry stays disabled
         * unless setEnabled(true) is called.
         */
        boolean exported = false;
        boolean enabled;
        String  permission;

        public Service(String name) {
            this.name = name;
        }

        /**
         * A null info leaves name and permission null and both flags false.
         */
        public Service(ServiceInfo info) {
            if (info != null) {
                this.name = info.name;
                this.exported = info.exported;
                this.enabled = info.enabled;
                this.permission = info.permission;
            }
        }

        public Service(String name, boolean exported, boolean enabled, String permission) {
            this.name = name;
            this.exported = exported;
            this.enabled = enabled;
            this.permission = permission;
        }

        /**
         * Each setter returns this so an entry can be configured in one chained expression.
         */
        public Service setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Service setExported(boolean exported) {
            this.exported = exported;
            return this;
        }

        public Service setPermission(String permission) {
            this.permission = permission;
            return this;
        }
    }

}
