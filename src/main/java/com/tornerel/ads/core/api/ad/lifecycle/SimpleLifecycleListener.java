package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

/**
 * Hears the app's activity lifecycle; override the events wanted.
 */
public class SimpleLifecycleListener {

    /**
     * Does nothing by default, so a subclass overrides only the events it needs.
     */
    public void onCreate(Activity activity) {
    }
}
