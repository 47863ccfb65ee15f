/*
 * Builds the "Launch" custom event with IamTracker's common attributes plus screen name "launch",
 * and logs it; trackAppStart submits it to the tracker's thread pool.
 */
package app.auth.token;

import com.valvilio.tech.mobile.inappmessaging.runtime.InAppMessaging;
import com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents.CustomEvent;

import java.util.Objects;

import app.points.mobile.main.ui.tracking.CacheInitializer;

public final class SendLaunchEventRunnable implements Runnable {
    public final IamTracker tracker;

    public SendLaunchEventRunnable(IamTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        IamTracker tracker = this.tracker;
        CustomEvent customEvent = tracker.createEvent("Launch").addAttribute("screenname", "launch").addAttribute("launch", "Sample Loyalty Client");
        CacheInitializer cacheInitializer = tracker.analytics;
        // Throws NullPointerException if the tracker's analytics is null; the event is logged
        // through the InAppMessaging singleton.
        Objects.requireNonNull(cacheInitializer);
        InAppMessaging.instance().logEvent(customEvent);
    }
}
