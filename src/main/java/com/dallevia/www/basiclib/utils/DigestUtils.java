/*
 * Computes MD5 digests of text as lowercase hexadecimal.
 */
package com.dallevia.www.basiclib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class DigestUtils {

    /**
     * MD5摘要，返回32位小写十六进制串
     */
    public static String MD5(String text) {
        // Null is hashed as the empty string, so MD5(null) and MD5("") return the same value.
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255, so each byte gives
                // exactly two digits; byte -1 gives "ff". Sixteen bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
