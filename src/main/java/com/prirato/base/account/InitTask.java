/*
 * When no device id is cached, generates one, caches it on the manager and stores it through
 * PreferenceStore. It then calls the init callback unless the SDK is already marked initialized.
 */
package com.prirato.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.support.PreferenceStore;

/**
 * Makes and keeps the device id when none is cached, then reports the start unless initSdk
 * already did.
 */
public class InitTask implements Runnable {

    public final PriraToManager roxService;
    public final Context context;

    public InitTask(PriraToManager roxService, Context context) {
        this.roxService = roxService;
        this.context = context;
    }

    @Override
    public void run() {
        // isEmpty treats null and "" alike, so a missing or blank id is replaced.
        if (TextUtils.isEmpty(roxService.getCachedDeviceId())) {
            roxService.cachedDeviceId = roxService.generateDeviceId(context);
            PreferenceStore.getInstance().putString(context, StringDecoder.decode(""), StringDecoder.decode(""),
                    roxService.cachedDeviceId);
        }
        if (!roxService.sdkInitialized) {
            // The flag is set before the callback runs, so running the task again never calls the
            // callback a second time.
            roxService.sdkInitialized = true;
            roxService.initCallback.onSuccess();
        }
    }
}
