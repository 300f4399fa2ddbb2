package com.satori.sdk.io.event.core.openapi;

import java.util.Map;

/**
 * Stand-in for the event SDK's app-side callback: the app implements it to hear each event.
 */
public interface SimpleEventCallback {
    void onEvent(String eventName, Map<String, Object> additional);
}
