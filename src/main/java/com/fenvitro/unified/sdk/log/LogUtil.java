package com.fenvitro.unified.sdk.log;

import android.util.Log;

/**
 * The SDK's log lines, on android.util.Log.
 */
public final class LogUtil {

    /**
     * Both levels pass the tag and text to Log unchanged.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
