/*
 * Collects request parameters in key order, drops empty values, and signs them with the MD5 of the
 * "key=value" pairs joined by "&" with the game client secret appended. toEncodedQuery adds that
 * signature under "sign" and URL-encodes every pair.
 */
package com.talmeren.sdk.core.common;

import android.content.Context;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.talmeren.sdk.frame.info.GameConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

public class SignedParams extends TreeMap<String, String> {

    private static final long serialVersionUID = 1497924465313023729L;
    private static final String SIGN_KEY = "sign";

    private String md5Sign(final Context mContext) {
        StringBuilder builder = new StringBuilder();
        for (String key : this.keySet()) {
            String m = get(key);
            builder.append(key + "=" + m + "&");
        }
        // The map needs at least one entry, because removing the last character of an empty
        // builder throws. For example, {b=2, a=1} becomes "a=1&b=2" followed by the secret.
        String tempSign = builder.deleteCharAt(builder.length() - 1).toString();

        tempSign += GameConfig.getGameClientSecret();

        return Encryption.encodeMD5(tempSign);
    }

    @Override
    public String put(String key, String value) {
        // Null or empty values are skipped, and the call returns an empty string rather than the
        // previous value.
        if (!TextUtils.isEmpty(value)) {
            return super.put(key, value);
        }
        return "";
    }

    public String toEncodedQuery(Context context) {
        StringBuilder builder = new StringBuilder();
        String encodeless;
        // The signature covers only the entries present before sign is inserted.
        this.put(SIGN_KEY, md5Sign(context));
        Set<String> keySet = this.keySet();
        try {
            for (String key : keySet) {
                // Values are URL-encoded after they were signed raw, so "a b" is signed as "a b"
                // but sent as "a+b".
                encodeless = URLEncoder.encode(this.get(key), "utf-8");
                builder.append(key + "=" + encodeless + "&");
            }
            encodeless = builder.deleteCharAt(builder.length() - 1).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodeless = "";
        }
        return encodeless;
    }

    public String getSignature(Context context) {
        StringBuilder builder = new StringBuilder();
        Set<String> keySet = this.keySet();

        for (String key : keySet) {
            String m = get(key);
            builder.append(key + "=" + m + "&");
        }
        // Produces the same digest as md5Sign without adding it to the map.
        String tempSign = builder.deleteCharAt(builder.length() - 1).toString();
        tempSign += GameConfig.getGameClientSecret();

        return Encryption.encodeMD5(tempSign);
    }


    public String toEncodedString() {
        StringBuilder builder = new StringBuilder();
        String encodeless;
        Set<String> keySet = this.keySet();
        try {
            for (String key : keySet) {
                encodeless = URLEncoder.encode(this.get(key), "utf-8");
                builder.append(key + "=" + encodeless + "&");
            }
            encodeless = builder.deleteCharAt(builder.length() - 1).toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the result is an empty string.
            encodeless = "";
        }
        return encodeless;
    }


}
