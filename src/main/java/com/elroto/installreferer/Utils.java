/*
 * Reads and writes the referrer helper's values in one private SharedPreferences file, named
 * install_referer, which is looked up again on each call.
 */
package com.elroto.installreferer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The referrer values the helper stores, in one SharedPreferences file.
 */
public class Utils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("install_referer", Context.MODE_PRIVATE);
	}

	/**
	 * This tells a stored false or stored string apart from no value at all, which the getters
	 * with defaults cannot do.
	 */
	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	/**
	 * apply updates the in-memory values at once and writes them to disk later.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
