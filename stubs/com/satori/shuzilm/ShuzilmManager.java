package com.satori.shuzilm;

/**
 * Stand-in for the device identification SDK: reports its version.
 */
public class ShuzilmManager {

    public static String getSdkVersion() {
        return "2.0.0";
    }
}
