/*
 * Declares one custom permission, named after the host package, and keeps it in a static list that
 * each construction replaces.
 */
package com.talmeren.sdk.sandbox;

import android.content.Context;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionList {
    private static List<Permission> permissions;

    public static class Permission {
        String name;
        int protectionLevel;

        public Permission(String permissionName) {
            name = permissionName;
        }

        /**
         * info must be non-null, since it is dereferenced without a check.
         */
        public Permission(PermissionInfo info) {
            name = info.name;
            protectionLevel = info.protectionLevel;
        }

        public Permission setProtectionLevel(int permissionProtectionLevel) {
            protectionLevel = permissionProtectionLevel;
            return this;
        }
    }

    public PermissionList(Context context) {
        permissions = new ArrayList<>();

        // For host package com.example.game the name is com.example.game.permission.C2D_MESSAGE;
        // PROTECTION_SIGNATURE grants it only to apps signed with the same certificate.
        Permission C2D_MESSAGE = new Permission(context.getPackageName() + ".permission.C2D_MESSAGE")
                .setProtectionLevel(PermissionInfo.PROTECTION_SIGNATURE);
        permissions.add(C2D_MESSAGE);
    }

    public List<Permission> getList() {
        return permissions;
    }
}
