/*
 * Keeps one process-wide instance that, once init registers it with an Application, passes each
 * activity creation to every added listener; every other lifecycle event is received and ignored.
 * Listeners can be added before or after init, but only creations after init are passed on.
 */
package com.tornerel.ads.core.internal.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears the activities of the Application given to init and tells its listeners.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    /**
     * The copy-on-write list lets listeners be added while a creation is being passed on. The loop
     * walks a snapshot, so a listener added during dispatch is first called on the next creation.
     */
    private final List<SimpleLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Listeners are never removed and duplicates are kept, so adding the same listener twice makes
     * it hear each creation twice.
     */
    public void addListener(SimpleLifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
