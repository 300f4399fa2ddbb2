/*
 * Decides whether the app install was organic by reading the Play install referrer, then stores
 * the verdict under "is_organic" through Utils and reuses it on later calls. Both public entry
 * points check that key first. On a miss they open an InstallReferrerClient and do the work in its
 * asynchronous setup callback, so results arrive after the method has returned. A referrer
 * containing "utm_medium=organic" counts as organic, and the value of a "pid=..._int" parameter
 * becomes the source. obtainReferrer publishes to Cantants.IS_ORIGIN and an "is_admob" flag, while
 * initInstallReferer stores "user_source" and reports to a listener.
 */
package com.elroto.installreferer;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渠道识别辅助类
 */
public class IntallRefererHelper {

	static String TAG = "InstallReferer";

	/**
	 * Cantants.IS_ORIGIN is set at once only when a verdict is already stored; otherwise it
	 * changes later in the referrer callback, so code reading it right after this call may still
	 * see the old value.
	 */
	public static void obtainReferrer(final Context context) {
		// A verdict stored by either entry point skips the lookup. Failed lookups also store a
		// value, so once the key exists this class does not query the referrer service again.
		if (Utils.contains(context, "is_organic")) {
			boolean isOrganic = Utils.getBoolean(context, "is_organic", false);

			String afStatus = isOrganic ? "organic" : "non-organic";
			Log.e(TAG, "afStatus = " + afStatus);
			Cantants.IS_ORIGIN = "organic".equals(afStatus);
		} else {

			final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
			referrerClient.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerSetupFinished(int responseCode) {

					// Stays non-organic unless an OK response carries the organic marker;
					// connection errors and RemoteException keep this default.
					String afStatus = "non-organic";
					// Starts as "unkonwn"; the is_admob flag below is true only when a pid ending in
					// "_int" was found.
					String source = "unkonwn";

					// Response codes other than the three handled here leave the switch with the
					// defaults unchanged and are still stored below as non-organic.
					switch (responseCode) {
						case InstallReferrerClient.InstallReferrerResponse.OK:

							ReferrerDetails details = null;
							try {
								details = referrerClient.getInstallReferrer();

								String referrer = details.getInstallReferrer();
								Log.v(TAG, "referrer = " + referrer);
								if (referrer != null && referrer.length() > 0) {
									if (referrer.indexOf("utm_medium=organic") >= 0) {
										afStatus = "organic";
									}
									// For "utm_medium=organic&pid=DH_int" this gives afStatus
									// "organic" and source "DH_int". With no matching pid the
									// helper returns "unknown", which does not end in "_int".
									source = matchStringByRegularExpression(referrer, "pid=[^&]*_int");
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							referrerClient.endConnection();
							break;
						case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
							Log.e(TAG, "API not available on the current Play Store app");
							break;
						case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
							Log.e(TAG, "Connection could not be established");
							break;
					}
					boolean isOrganic = "organic".equals(afStatus);
					// Written even when the lookup failed, so the contains check at the top
					// succeeds on every later call.
					Utils.putBoolean(context, "is_organic", isOrganic);
					Utils.putBoolean(context, "is_admob", source.endsWith("_int"));
					Cantants.IS_ORIGIN = isOrganic;
					Log.e(TAG, "afStatus = " + afStatus + ",isOrganic:" + isOrganic + " iadmob" + source);
				}

				@Override

				public void onInstallReferrerServiceDisconnected() {
				}

			});
		}
	}

	/**
	 * The listener is dereferenced without a null check. It is called synchronously when a verdict
	 * is stored, otherwise from the referrer callback.
	 */
	public static void initInstallReferer(final Context context, final IInstallRefererResult listener) {
		if (Utils.contains(context, "is_organic")) {
			boolean isOrganic = Utils.getBoolean(context, "is_organic", true);

			// If only obtainReferrer ran before, "is_organic" exists but "user_source" was never
			// written, so this reports "unknown" as the source.
			String userSource = Utils.getString(context, "user_source", "unknown");

			listener.onReceiveRefererResult(isOrganic, userSource);
		} else {

			final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
			referrerClient.startConnection(new InstallReferrerStateListener() {
				@Override
				public void onInstallReferrerSetupFinished(int responseCode) {

					String afStatus = "non-organic";
					String source = "unknown";

					switch (responseCode) {
						case InstallReferrerClient.InstallReferrerResponse.OK:

							ReferrerDetails details = null;
							try {
								details = referrerClient.getInstallReferrer();

								String referrer = details.getInstallReferrer();
								Log.v(TAG, "referrer = " + referrer);
								Log.e(TAG, "referrer = " + referrer);
								if (referrer != null && referrer.length() > 0) {
									if (referrer.indexOf("utm_medium=organic") >= 0) {
										afStatus = "organic";
									}
									source = matchStringByRegularExpression(referrer, "pid=[^&]*_int");
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							referrerClient.endConnection();
							break;
						case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
							Log.e(TAG, "API not available on the current Play Store app");
							break;
						case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
							Log.e(TAG, "Connection could not be established");
							break;
					}
					boolean isOrganic = "organic".equals(afStatus);
					Utils.putBoolean(context, "is_organic", isOrganic);
					// Stored so that later cache hits can report the same source without a new
					// lookup.
					Utils.putString(context, "user_source", source);



					// Both values are stored before the listener runs, so a call from inside the
					// listener back into this method takes the cached path.
					listener.onReceiveRefererResult(isOrganic, source);



					Log.i(TAG, "afStatus = " + afStatus + ",isOrganic:" + isOrganic + "source" + source);
				}

				@Override

				public void onInstallReferrerServiceDisconnected() {
				}

			});
		}
	}

	/**
	 * @param str   the text to search
	 * @param regex the pattern to find
	 * @return the part after "=" of the first match, or "unknown" if nothing matches
	 * @description This method is designed to match the string with the regular expression
	 * @demo matchStringByRegularExpression("pid=DH_int","pid=[^&]*_int") return: DH_int
	 * matchStringByRegularExpression("pid=YM_int&c=X_int","pid=[^&]*_int") return: YM_int
	 */
	private static String matchStringByRegularExpression(String str, String regex) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			String result = matcher.group();
			// Splitting on "=" and taking index 1 drops the "pid" key: "pid=DH_int" becomes
			// "DH_int".
			String[] resultArr = result.split("=");
			return resultArr[1];
		}
		return "unknown";
	}
}
