/*
 * Reads the current display height in pixels from the context's resource display metrics.
 */
package com.tornerel.ads.core.api.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
