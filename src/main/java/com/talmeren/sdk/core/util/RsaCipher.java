/*
 * Encrypts and decrypts text with RSA and PKCS#1 padding, using a Base64 X.509 public key stored
 * in a static field that both directions read. The key is parsed from that field on every call, so
 * useDefaultKey changes the key for all later calls in the process. Input and output travel as
 * Base64 text. encrypt returns null on any failure, while decrypt returns an empty string.
 */
package com.talmeren.sdk.core.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

    private static final String DEFAULT_PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDQMuNFLwJVa9zxRyft4KohSb6h\r" +
                    "UoTzjpwZQsA99xSpjdpdvA7RJjPE5E2T7kMBzEA9C3LcQGC9tXMIGB6/j74mWl7i\r" +
                    "yw338IT2Kn4AwV/PsT+uqmnb1Rl3tntVdPU+RWkpRLzJGWOrk+HTLG0yNykuRIgY\r" +
                    "wDZoJ4u46cxSaNpqEwIDAQAB";
    private static String publicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2UyeJEsQ7CDSRIKoS3pHXFEz2\r" +
                    "U5f+G+t2yiCRvZS5yWKGKOJhVn7VOzVWTLTiLuSAoHMjg0w4TbWyDiTRDMNbxnyY\r" +
                    "crOI4S+UGXXVp3AZtnfHwdJzeE353a5jC8gDlcbgsMA1kYP9eJCeihcCV+ySltW/\r" +
                    "89UvmZhsTZxp7s8gdwIDAQAB";

    private static final String KEY_ALGORITHM = "RSA";

    /**
     * Passing false leaves the current key in place, so once the default is chosen this class
     * offers no way to switch back.
     */
    public static void useDefaultKey(boolean useDefault) {
        if (useDefault) {
            publicKey = DEFAULT_PUBLIC_KEY;
        }
    }

    public static String encrypt(String text) {
        try {
            PublicKey publicKey = loadPublicKey(KEY_ALGORITHM, RsaCipher.publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The whole UTF-8 text goes into one doFinal call, so it must fit in a single block.
            // For a k-byte modulus, PKCS#1 padding leaves at most k - 11 bytes, and longer text
            // returns null.
            byte[] res = cipher.doFinal(text.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks, so the result can contain newline characters.
            return new String(Base64.encode(res, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    private static PublicKey loadPublicKey(String algorithm, String publicKey)
            throws NoSuchAlgorithmException, Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        PublicKey keyFromSpec = keyFactory.generatePublic(keySpec);
        return keyFromSpec;
    }

    public static String decrypt(String encryptText) {
        try {
            PublicKey publicKey = loadPublicKey(KEY_ALGORITHM, RsaCipher.publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            byte[] data = Base64.decode(encryptText, Base64.DEFAULT);
            InputStream ins = new ByteArrayInputStream(data);
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密
            byte[] buf = new byte[128];
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                byte[] block = null;
                // A full read reuses buf; a shorter final read is copied into a block of exactly
                // that size. For example, 200 bytes of input decrypt as one 128-byte block and one
                // 72-byte block.
                if (buf.length == bufl) {
                    block = buf;
                } else {
                    block = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        block[i] = buf[i];
                    }
                }
                // Each block is deciphered on its own, and the plaintexts are joined in order
                // before UTF-8 decoding.
                writer.write(cipher.doFinal(block));
            }
            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            // Any failure, including a bad block, discards the pieces already decoded and returns
            // an empty string.
            return "";
        }
    }
}
