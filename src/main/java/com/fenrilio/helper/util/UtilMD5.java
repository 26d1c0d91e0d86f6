package com.fenrilio.helper.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class UtilMD5 {

    /** MD5 (lowercase hex) applied {@code count} times, each round on the previous hex text. */
    public static String MD5EncodeCount(String text, String charset, int count) {
        try {
            // Each round hashes the previous hex text in the given charset, not the raw digest. A
            // count of 0 or less returns the text as given.
            for (int i = 0; i < count; i++)
                text = getMessageDigest(text.getBytes(charset));
            return text;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name surfaces as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /** MD5 of the bytes as 32 lowercase hex characters. */
    public static String getMessageDigest(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // OR-ing 0x100 always gives three hex digits, and substring(1) keeps the last two with
            // any leading zero: 0x0a becomes "10a", which becomes "0a".
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
