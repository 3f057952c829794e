/*
 * Hashes text to a 32-character upper-case hex MD5 string, with each digest byte giving two
 * digits, so byte 0x0a becomes "0A".
 */
package net.velbelix.android.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 digest of the UTF-8 text as upper-case hex.
     */
    public static String encryptToMD5(String text) {
        try {
            // The charset is fixed to UTF-8 so the same text gives the same hash whatever the
            // device's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only turns a checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
