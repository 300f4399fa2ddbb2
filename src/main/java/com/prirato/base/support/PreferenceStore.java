/*
 * One shared instance; each call opens the private SharedPreferences file named by the caller.
 */
package com.prirato.base.support;

import android.content.Context;

/**
 * Reads and writes values in the app's SharedPreferences files.
 */
public class PreferenceStore {

    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null when the key is absent from that file.
     */
    public String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * apply updates the in-memory values at once and writes them to disk later, so a read right
     * after sees the new value.
     */
    public void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public void putBoolean(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
