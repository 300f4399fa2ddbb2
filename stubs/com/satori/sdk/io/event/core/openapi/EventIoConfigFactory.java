package com.satori.sdk.io.event.core.openapi;

import android.app.Application;

/**
 * Stand-in for the event SDK's configuration: the application it runs in.
 */
public class EventIoConfigFactory {
    public final Application application;

    private EventIoConfigFactory(Application application) {
        this.application = application;
    }

    public static Builder toBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;

        private Builder(Application application) {
            this.application = application;
        }

        public EventIoConfigFactory build() {
            return new EventIoConfigFactory(application);
        }
    }
}
