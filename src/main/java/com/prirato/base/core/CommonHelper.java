package com.prirato.base.core;

import android.content.Context;

import com.prirato.base.account.PriraToManager;
import com.prirato.base.utils.ConfHelper;

import java.util.HashMap;

public class CommonHelper {

    /**
     * @return the server address of the settings
     */
    public static String getCustomDomain(Context context, String key) {
        // The context and the key are ignored.
        return ConfHelper.serverAddress;
    }

    /**
     * @return the parameters every request carries: the device id
     */
    public static HashMap<String, Object> generateBaseParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // The value is null before InitTask has run. putOpt in SendPhoneCodeTask then leaves the
        // key out of the body.
        params.put("device_id", PriraToManager.getInstance().getCachedDeviceId());
        return params;
    }
}
