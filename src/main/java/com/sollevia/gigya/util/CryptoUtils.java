/*
 * Computes HMAC-SHA1 and HMAC-SHA256 with the JCA Mac class and returns the raw 20- or 32-byte
 * digests; each public method goes through one helper that keys a fresh Mac per call.
 */
package com.sollevia.gigya.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signatures of the Gigya and TVM requests.
 */
public class CryptoUtils {

    private static final String HMAC_SHA1 = "HmacSHA1";
    private static final String HMAC_SHA256 = "HmacSHA256";

    private CryptoUtils() {}

    public static byte[] sha1Hmac(byte[] key, byte[] value) {
        return hmac(HMAC_SHA1, key, value);
    }

    public static byte[] sha256Hmac(String key, String value) {
        // String.getBytes() uses the default charset, which is UTF-8 on Android.
        return sha256Hmac(key.getBytes(), value.getBytes());
    }

    public static byte[] sha256Hmac(byte[] key, byte[] value) {
        return hmac(HMAC_SHA256, key, value);
    }

    private static byte[] hmac(String algorithm, byte[] key, byte[] value) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(value);
        } catch (Exception e) {
            // Any failure, such as an empty key rejected by SecretKeySpec, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
