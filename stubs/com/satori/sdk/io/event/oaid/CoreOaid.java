package com.satori.sdk.io.event.oaid;

/**
 * Stand-in for the event SDK's OAID module: reports its version.
 */
public class CoreOaid {

    public static String getSdkVersion() {
        return "1.3.0";
    }
}
