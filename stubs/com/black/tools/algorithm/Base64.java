// Stand-in for the com.black.tools utility library's Base64 (standard alphabet, padded, no line wraps).
package com.black.tools.algorithm;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
