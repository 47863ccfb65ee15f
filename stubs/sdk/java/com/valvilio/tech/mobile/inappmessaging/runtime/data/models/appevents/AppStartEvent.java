package com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents;

/** Stand-in for the in-app messaging SDK's app-start event. */
public final class AppStartEvent extends Event {

    public AppStartEvent() {
        super("app_start");
    }
}
