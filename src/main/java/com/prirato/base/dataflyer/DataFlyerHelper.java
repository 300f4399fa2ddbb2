/*
 * Holds one shared instance that keeps the context given to init.
 */
package com.prirato.base.dataflyer;

import android.content.Context;

public class DataFlyerHelper {

    private static final DataFlyerHelper INSTANCE = new DataFlyerHelper();

    private Context context;

    public static DataFlyerHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not retained.
        this.context = context.getApplicationContext();
    }
}
