package com.prirato.base;

/**
 * Hears that the SDK has started.
 */
public interface InitCallback {

    /**
     * InitTask calls this only while sdkInitialized is still false.
     */
    void onSuccess();
}
