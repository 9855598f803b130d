/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, rethrowing any
 * exception unchecked.
 */
package com.lanlelix.frame;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class Md5 {

    /**
     * 字符串的MD5(32位小写十六进制)
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff maps the signed byte to 0..255, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
