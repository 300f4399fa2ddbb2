package com.satori.sdk.io.event.openudid;

/**
 * Stand-in for the event SDK's OpenUDID module: reports its version.
 */
public class OpenUDIDClient {

    public static String getSdkVersion() {
        return "1.4.0";
    }
}
