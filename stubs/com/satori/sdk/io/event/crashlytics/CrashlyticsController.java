package com.satori.sdk.io.event.crashlytics;

/**
 * Stand-in for the event SDK's crash reporting module: reports its version.
 */
public class CrashlyticsController {

    public static String getSdkVersion() {
        return "1.1.0";
    }
}
