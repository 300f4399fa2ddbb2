package com.prirato.base;

import android.content.Context;

import com.prirato.base.account.PriraToManager;

/**
 * Entry point of the SDK.
 */
public class PriraTo {

    /**
     * @return the application context the SDK was started with
     */
    public static Context getContext() {
        return PriraToManager.getInstance().context;
    }

    /**
     * Starts the SDK; the callback hears once that it has started.
     */
    public static void init(Context context, InitCallback initCallback) {
        PriraToManager manager = PriraToManager.getInstance();
        // Only the application context is kept, so the passed activity is not held.
        manager.context = context.getApplicationContext();
        manager.initCallback = initCallback;
        // Both fields are set before initialize. InitTask reads the context and calls
        // initCallback.
        manager.initialize();
    }
}
