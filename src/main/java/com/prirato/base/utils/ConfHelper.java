package com.prirato.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's setting: the server address, read from the app manifest's meta-data.
 */
public class ConfHelper {

    /**
     * Name of the manifest meta-data that holds the server address, ending with "/".
     */
    public static final String SERVER_ADDRESS = "com.prirato.base.SERVER_ADDRESS";

    /**
     * The address stays "" until initConfiguration has run.
     */
    public static String serverAddress = "";

    public static void initConfiguration(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            serverAddress = metaData == null ? "" : metaData.getString(SERVER_ADDRESS, "");
        } catch (PackageManager.NameNotFoundException e) {
            serverAddress = "";
        }
    }
}
