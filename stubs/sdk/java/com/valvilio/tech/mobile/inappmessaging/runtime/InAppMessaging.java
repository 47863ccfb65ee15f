package com.valvilio.tech.mobile.inappmessaging.runtime;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents.Event;

import app.inapp.ActivityTracking;

/**
 * Stand-in for the vendor's in-app messaging SDK (the registry does not serve it): the members the
 * app calls. It keeps the activity that may show messages and takes the app's events; it has no
 * campaign server, so it shows no messages.
 */
public final class InAppMessaging {

    private static final String TAG = "InAppMessaging";
    private static InAppMessaging instance;

    private final Context context;

    private InAppMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets up the SDK for the process; instance() is usable afterwards. */
    public static synchronized void init(Context context) {
        instance = new InAppMessaging(context);
    }

    public static synchronized InAppMessaging instance() {
        if (instance == null) {
            throw new IllegalStateException("InAppMessaging not initialized");
        }
        return instance;
    }

    /** The activity messages would be shown over, until it is unregistered. */
    public void registerMessageDisplayActivity(Activity activity) {
        ActivityTracking.CurrentActivity.set(activity);
    }

    public void unregisterMessageDisplayActivity() {
        ActivityTracking.CurrentActivity.clear();
    }

    public void logEvent(Event event) {
        Log.d(TAG, context.getPackageName() + " event " + event.getEventName() + " " + event.getAttributes());
    }
}
