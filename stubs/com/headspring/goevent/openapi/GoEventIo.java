package com.headspring.goevent.openapi;

/**
 * Stand-in for the GoEvent event SDK: reports its version.
 */
public class GoEventIo {

    public static String getSdkVersion() {
        return "3.0.0";
    }
}
