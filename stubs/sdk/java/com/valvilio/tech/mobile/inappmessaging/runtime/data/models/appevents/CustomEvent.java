package com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents;

/** Stand-in for the in-app messaging SDK's custom event: a name and string attributes. */
public final class CustomEvent extends Event {

    public CustomEvent(String eventName) {
        super(eventName);
    }

    public CustomEvent addAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
