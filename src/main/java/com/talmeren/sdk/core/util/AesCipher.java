/*
 * Encrypts and decrypts strings and byte arrays with AES. The key is the MD5 of the local data
 * protection key from IConfig, hashed with Encryption.encodeMD5 and taken as the ASCII bytes of
 * the resulting string. The constructor builds one encrypting Cipher and one decrypting Cipher,
 * and every later call on the instance reuses them. The string methods add UTF-8 and Android
 * Base64 on top of the byte methods. Every failure is printed and returned as null rather than
 * thrown.
 */
package com.talmeren.sdk.core.util;

import android.util.Base64;

import com.black.tools.algorithm.Encryption;
import com.talmeren.sdk.frame.IConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher keyed with the MD5 of the local data protection key.
 */
public class AesCipher {

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher() {
        initCiphers();
    }

    private void initCiphers() {
        try {
            // The key is the ASCII bytes of the hash string, so its length is that string's
            // length. It must be one AES accepts (16, 24 or 32 bytes), or init throws.
            byte[] key = Encryption.encodeMD5(IConfig.getLocaldataProtectionKey()).getBytes("ASCII");
            keySpec = new SecretKeySpec(key, "AES");
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encryptBytes(byte[] data) {
        byte[] encryptedBytes = null;
        try {
            // Null or empty input skips the cipher and returns null rather than an empty array.
            if (data != null && data.length > 0) {
                encryptedBytes = encryptCipher.doFinal(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            encryptedBytes = null;
        }
        return encryptedBytes;
    }

    public byte[] decryptBytes(byte[] encryptObjectBytes, int offset, int length) {
        byte[] decryptedObjectBytes = null;
        try {
            // Only length is checked here. offset and length must still lie inside the array, or
            // doFinal throws and the result is null.
            if (encryptObjectBytes != null && length > 0) {
                decryptedObjectBytes = decryptCipher.doFinal(encryptObjectBytes, offset, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
            decryptedObjectBytes = null;
        }
        return decryptedObjectBytes;
    }

    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] encryptedBytes = encryptBytes(plainText.getBytes("utf-8"));
            // An empty string gives an empty byte array, which encryptBytes turns into null, so
            // encrypt("") returns null.
            if (encryptedBytes != null
                    && encryptedBytes.length > 0) {
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String decrypt(String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        try {
            byte[] encryptObjectBytes = Base64.decode(encryptedText, Base64.DEFAULT);
            byte[] decryptedObjectBytes = decryptBytes(encryptObjectBytes, 0, encryptObjectBytes.length);
            // A ciphertext that decrypts to zero bytes also returns null, matching how encrypt
            // treats empty input.
            if (decryptedObjectBytes != null && decryptedObjectBytes.length > 0) {
                return new String(decryptedObjectBytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
