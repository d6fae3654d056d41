/*
 * Turns any string into a file name by hashing its platform-encoded bytes with MD5 and writing the
 * digest as a base-36 number.
 */
package com.sollevia.common.util.diskcache;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    private static final int RADIX = 10 + 26;

    @Override
    public String generate(String string) {
        byte[] md5 = getMD5(string.getBytes());
        // The digest is read as a signed number; abs drops any minus sign, leaving at most 25
        // characters.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return hash;
    }

}
