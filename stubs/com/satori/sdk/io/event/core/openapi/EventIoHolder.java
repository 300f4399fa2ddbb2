package com.satori.sdk.io.event.core.openapi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event SDK's holder: keeps the registered callbacks and hands each event that
 * the app records to all of them.
 */
public class EventIoHolder {

    public interface EventCallback {
        void onEvent(String eventName, Map<String, Object> additional);

        void onProfileSet(Map<String, Object> profiles);

        void onProfileSetOnce(Map<String, Object> profiles);
    }

    private static final List<EventCallback> callbacks = new ArrayList<>();

    private final EventIoConfigFactory config;

    private EventIoHolder(EventIoConfigFactory config) {
        this.config = config;
    }

    public static synchronized void registerEventCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public static EventIoHolder createHolder(EventIoConfigFactory config) {
        return new EventIoHolder(config);
    }

    /**
     * Starts the holder; this stand-in has no collection of its own to start.
     */
    public void fire() {
    }

    /**
     * The app records one event: every registered callback hears it.
     */
    public static void onEvent(String eventName, Map<String, Object> additional) {
        List<EventCallback> current;
        synchronized (EventIoHolder.class) {
            current = new ArrayList<>(callbacks);
        }
        for (EventCallback callback : current) {
            callback.onEvent(eventName, additional);
        }
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }
}
