/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters.
 */
package com.elbetia.monitor.utils;

import java.security.MessageDigest;

/**
 * Md5加密算法
 **/
public class Md5Utils {

    public static String md5(String string) {
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            System.out.println(ex.toString());
            ex.printStackTrace();
            // Returns an empty string when the platform has no MD5 provider.
            return "";
        }

        // 每个字符只取低8位
        char[] chars = string.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] hash = digest.digest(bytes);

        StringBuilder out = new StringBuilder();
        for (byte aHash : hash) {
            int unsigned_byte = aHash & 0xff;
            // Pads single-digit bytes so each byte takes two characters: 0x0a becomes "0a", not
            // "a".
            if (unsigned_byte < 16) {
                out.append("0");
            }
            out.append(Integer.toHexString(unsigned_byte));
        }
        return out.toString();
    }
}
