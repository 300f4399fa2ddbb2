package com.satori.sdk.io.event.imei;

/**
 * Stand-in for the event SDK's IMEI module: reports its version.
 */
public class CoreImei {

    public static String getSdkVersion() {
        return "1.2.0";
    }
}
