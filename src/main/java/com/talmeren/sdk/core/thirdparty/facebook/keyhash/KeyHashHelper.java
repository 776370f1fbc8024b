/*
 * Computes a Base64 digest of the app's own signing certificates from its package info and logs
 * each value.
 */
package com.talmeren.sdk.core.thirdparty.facebook.keyhash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.black.tools.log.BlackLog;

import java.security.MessageDigest;

public class KeyHashHelper {
    // Returns the Base64 SHA hash of the app's signing certificate, or the error message on failure.
    public static String getKeyHash(Context context) {
        if (context == null) {
            return null;
        }
        String val = "";
        try {
            // GET_SIGNATURES makes the package manager fill info.signatures, which the loop below
            // reads.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            if (info == null) {
                return null;
            }

            // Each hash is logged, but val is overwritten on every pass, so with several
            // signatures only the last one is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                val = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                BlackLog.showLogI("KeyHashes = " + val);
            }
        } catch (Exception e) {
            // Any failure here, such as a missing package or an unknown digest, replaces the
            // result with the exception's message.
            val = e.getLocalizedMessage();
            e.printStackTrace();
        }
        return val;
    }
}
