/*
 * Shows a scrollable text report of the names that the sandbox lists expect but the installed
 * package does not declare. launch opens it at most once per flagged intent, through ProxyManager,
 * so it runs inside the host activity. onCreate fills the view from report. report gathers the
 * declared component and permission names from PackageManager into one set and prints each
 * expected name that set lacks.
 */
package com.talmeren.sdk.sandbox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.talmeren.sdk.frame.proxy.BasePluginActivity;
import com.talmeren.sdk.frame.proxy.ProxyManager;
import com.talmeren.sdk.frame.proxy.internal.BIntent;

import java.util.HashSet;
import java.util.Set;

/**
 * Integration check: lists the manifest entries that the sandbox lists expect and the game's
 * package lacks. It opens when the game's launch intent carries EXTRA_CHECK.
 */
public class MediationPluginActivity extends BasePluginActivity {

    public static final String EXTRA_CHECK = "com.talmeren.sdk.mediation_check";

    /**
     * Does nothing for a null intent, or when the flag is absent or false.
     */
    public static void launch(Activity activity, Intent intent) {
        if (intent == null || !intent.getBooleanExtra(EXTRA_CHECK, false)) {
            return;
        }
        // Once per launch intent, so returning to the game does not open it again.
        intent.removeExtra(EXTRA_CHECK);
        ProxyManager.getInstance().startPluginActivity(activity, new BIntent(activity, MediationPluginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(that);
        text.setText(report());
        ScrollView scroll = new ScrollView(that);
        scroll.addView(text);
        that.setContentView(scroll);
    }

    String report() {
        // The header is always written, so both a complete package and a failed lookup show only
        // this line.
        StringBuilder sb = new StringBuilder("Missing manifest entries:\n");
        try {
            PackageInfo info = that.getPackageManager().getPackageInfo(that.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS
                            | PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
            // Components of all four kinds and the requested permissions share one set, so an
            // expected name counts as present if it is declared under any kind.
            Set<String> declared = new HashSet<>();
            for (ComponentInfo[] infos : new ComponentInfo[][]{info.activities, info.services, info.receivers, info.providers}) {
                // PackageManager leaves an array null when the package declares nothing of that
                // kind.
                if (infos != null) {
                    for (ComponentInfo ci : infos) {
                        declared.add(ci.name);
                    }
                }
            }
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    declared.add(permission);
                }
            }
            Set<String> expected = new HashSet<>();
            for (ActivityList.Activity a : new ActivityList(that).getList()) expected.add(a.name);
            for (ServiceList.Service s : new ServiceList(that).getList()) expected.add(s.name);
            for (ReceiverList.Receiver r : new ReceiverList(that).getList()) expected.add(r.name);
            for (ProviderList.Provider p : new ProviderList(that).getList()) expected.add(p.name);
            for (UsesPermissionList.UsesPermission p : new UsesPermissionList(that).getList()) expected.add(p.name);
            // Iterates a HashSet, so missing names come out in no fixed order, and a name found in
            // two lists is printed once.
            for (String name : expected) {
                if (!declared.contains(name)) {
                    sb.append(name).append('\n');
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a lookup failure the error is logged and the report keeps only its header.
            BlackLog.showLogE("MediationPluginActivity -> " + e);
        }
        return sb.toString();
    }
}
