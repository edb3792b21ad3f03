/*
 * Signs a parameter map: a TreeMap puts the entries in key order, they are joined as key=value
 * with "&", hashed with MD5 over UTF-8 and written as 32 lower-case hex characters.
 */
package com.dordenex.xdzjinfu.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the MD5 (lower-case hex) of the parameters present at call time, sorted by
 * key and joined as key=value pairs with "&".
 */
public class SignatureUtil {

    public static String sign(HashMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        // Keys sort in String order, e.g. {b=2, a=1} gives "a=1&b=2"; a null value is written as
        // "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0..255 and %02x pads it, e.g. -1 gives "ff" and 10
                // gives "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
