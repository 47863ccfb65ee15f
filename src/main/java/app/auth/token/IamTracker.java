/*
 * Logs in-app messaging events through a singleton that Builder.initialize creates once;
 * getInstance throws before that. The constructor makes sure the shared CacheInitializer exists
 * and starts a three-thread pool. createEvent stamps every custom event with the OS SDK level, a
 * fixed app version string and a half-hour time bucket; sendEvent and the launch runnable build on
 * it. trackAppStart and markAppStarted share the started flag, so the first call of either logs
 * the app start event and every later call does nothing.
 */
package app.auth.token;

import com.valvilio.tech.mobile.inappmessaging.runtime.InAppMessaging;
import android.content.Context;
import android.os.Build;

import com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents.AppStartEvent;
import com.valvilio.tech.mobile.inappmessaging.runtime.data.models.appevents.CustomEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.points.mobile.main.ui.tracking.CacheInitializer;

public class IamTracker {
    public static volatile IamTracker instance;
    public final CacheInitializer analytics;
    public final ExecutorService executor;
    public boolean started;

    public static class Builder {
        public final Context context;

        public Builder(Context context) {
            // Keeps the application context so the long-lived singleton never holds an activity.
            this.context = context.getApplicationContext();
        }

        public synchronized void initialize() {
            if (IamTracker.instance == null) {
                IamTracker.instance = new IamTracker(this);
            } else {
                throw new IllegalStateException("IAMTracker already initialized!");
            }
        }
    }

    public IamTracker(Builder builder) {
        Context context = builder.context;
        // Reuses an existing CacheInitializer and only creates one when none has been set yet.
        if (CacheInitializer.instance == null) {
            CacheInitializer.instance = new CacheInitializer(context);
        }
        this.analytics = CacheInitializer.instance;
        this.executor = Executors.newFixedThreadPool(3);
    }

    public static IamTracker getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("IAMTracker not yet initialized!");
    }

    /**
     * The time attribute has the form year/MM/DD/HH:mm using the default time zone.
     */
    public final CustomEvent createEvent(String eventName) {
        CustomEvent customEvent = new CustomEvent(eventName);
        customEvent.addAttribute("osversion", String.valueOf(Build.VERSION.SDK_INT));
        customEvent.addAttribute("appversion", "5.12.0");
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(new Date());
        // Calendar fields used: 1 is YEAR, 2 is the zero-based MONTH (hence +1), 5 is
        // DAY_OF_MONTH, 11 is HOUR_OF_DAY and 12 is MINUTE.
        String time = Integer.toString(calendar.get(1));
        int i = calendar.get(2) + 1;
        int j = calendar.get(5);
        // Zero-pad month, day and hour to two digits
        time = i < 10 ? time + "/0" + i : time + "/" + i;
        time = j < 10 ? time + "/0" + j : time + "/" + j;
        // E.g. month index 2 becomes "/03", hour 9 becomes "/09" and minute 45 ends the string
        // with ":30".
        i = calendar.get(11);
        j = calendar.get(12);
        time = i < 10 ? time + "/0" + i : time + "/" + i;
        // Minutes are rounded down to the half hour
        customEvent.addAttribute("time", j < 30 ? time + ":00" : time + ":30");
        return customEvent;
    }

    /**
     * Adds "screenname" and one caller-chosen attribute to the stamped event and logs it on the
     * caller's thread.
     */
    public void sendEvent(String eventName, String screenName, String attributeKey, String attributeValue) {
        CacheInitializer cacheInitializer = this.analytics;
        CustomEvent customEvent = createEvent(eventName).addAttribute("screenname", screenName).addAttribute(attributeKey, attributeValue);
        // Throws NullPointerException if analytics is null; the event itself goes to the
        // InAppMessaging singleton.
        Objects.requireNonNull(cacheInitializer);
        InAppMessaging.instance().logEvent(customEvent);
    }

    /**
     * Besides the app start event, submits the "Launch" custom event to the pool so it is built
     * and logged off the caller's thread.
     */
    public void trackAppStart() {
        if (!this.started) {
            this.started = true;
            CacheInitializer cacheInitializer = this.analytics;
            AppStartEvent appStartEvent = new AppStartEvent();
            Objects.requireNonNull(cacheInitializer);
            InAppMessaging.instance().logEvent(appStartEvent);
            this.executor.submit(new SendLaunchEventRunnable(this));
        }
    }

    /**
     * Same as trackAppStart but without the launch event; calling this first means trackAppStart
     * later sends nothing.
     */
    public void markAppStarted() {
        if (!this.started) {
            this.started = true;
            CacheInitializer cacheInitializer = this.analytics;
            AppStartEvent appStartEvent = new AppStartEvent();
            Objects.requireNonNull(cacheInitializer);
            InAppMessaging.instance().logEvent(appStartEvent);
        }
    }
}
