package com.prirato.base.account;

import com.prirato.base.utils.ConfHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

    /**
     * @return the server address of the settings, which the request paths follow
     */
    public static String getServerAddress() {
        // This is the same value as ConfHelper.serverAddress. It stays "" until initConfiguration
        // finds one, and then UrlHelper.buildUrl returns "".
        return ConfHelper.serverAddress;
    }

    /**
     * @return the MD5 of the text, in lower-case hex
     */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x always gives two digits and treats a byte as unsigned. For example, 10
                // gives "0a" and -1 gives "ff". The 16 digest bytes become 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
