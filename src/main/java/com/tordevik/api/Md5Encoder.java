/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex text.
 */
package com.tordevik.api;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class Md5Encoder {

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xFF turns the signed byte into 0 to 255, for example -1 becomes 255 and
                // prints as "ff". Values below 0x10 print as one digit, so a "0" is added first,
                // giving "0a" for 10 and a fixed 32 characters.
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
