/*
 * Builds 48-character signatures by hashing the input plus a 16-character salt with MD5 and
 * weaving the salt into the hex digest. sign uses a random numeric salt and signWithSalt uses a
 * given one. signWithOptionalKey picks signWithSalt with the static secretKey only when its flag
 * is true.
 */
package com.torretro.dazhongcx.utils.sign;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Random;

public class SignUtil {

    public static String secretKey = "your-secret-key";

    public static String sign(String params) {

        StringBuilder saltBuider = new StringBuilder(16);
        Random random = new SecureRandom();
        // Each nextInt yields 0 to 99999998, so the two numbers give 2 to 16 digits in total; for
        // example "42" then "7" is padded to "4270000000000000".
        saltBuider.append(random.nextInt(99999999));
        saltBuider.append(random.nextInt(99999999));

        int len = saltBuider.length();
        if (len < 16) {
            for (int i = 0; i < 16 - len; i++) {
                saltBuider.append("0");
            }
        }
        String salt = saltBuider.toString();

        params = md5Base64(params + salt);

        // Interleave the salt between pairs of digest characters
        char[] cs = new char[48];
        // Step k writes digest char 2k, salt char k and then digest char 2k+1, so the salt can be
        // read back from positions 1, 4, 7 and so on.
        for (int i = 0; i < 48; i += 3) {
            cs[i] = params.charAt(i / 3 * 2);
            char c = salt.charAt(i / 3);
            cs[i + 1] = c;
            cs[i + 2] = params.charAt(i / 3 * 2 + 1);
        }
        return new String(cs);
    }

    public static String signWithOptionalKey(String params, Boolean containKey) {
        if (containKey != null && containKey) {
            return signWithSalt(params, SignUtil.secretKey);
        } else {
            return sign(params);
        }
    }

    /**
     * A salt over 16 characters is hashed whole, but only its first 16 characters are embedded in
     * the result.
     */
    public static String signWithSalt(String params, String salt) {
        StringBuilder saltBuider = new StringBuilder(16);
        saltBuider.append(salt);

        int len = saltBuider.length();
        if (len < 16) {
            for (int i = 0; i < 16 - len; i++) {
                saltBuider.append("0");
            }
        }
        String fullSalt = saltBuider.toString();

        params = md5Base64(params + fullSalt);

        char[] cs = new char[48];
        for (int i = 0; i < 48; i += 3) {
            cs[i] = params.charAt(i / 3 * 2);
            char c = fullSalt.charAt(i / 3);
            cs[i + 1] = c;
            cs[i + 2] = params.charAt(i / 3 * 2 + 1);
        }
        return new String(cs);
    }


    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null on any exception.
     */
    public static String md5Base64(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(str.getBytes());
            byte[] b = md.digest();
            return new String(new org.apache.commons.codec.binary.Hex().encode(b));
        } catch (Exception e) {
            return null;
        }
    }
}
