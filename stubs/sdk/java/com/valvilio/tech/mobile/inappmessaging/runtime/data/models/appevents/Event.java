package com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the in-app messaging SDK's event: a name and its attributes. */
public abstract class Event {

    private final String eventName;
    final Map<String, String> attributes = new LinkedHashMap<>();

    Event(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }
}
