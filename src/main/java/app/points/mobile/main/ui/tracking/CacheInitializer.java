package app.points.mobile.main.ui.tracking;

import android.content.Context;

import com.valvilio.tech.mobile.inappmessaging.runtime.InAppMessaging;

/**
 * Sets up the in-app messaging SDK once for the process; IamTracker sends its events through it.
 */
public class CacheInitializer {
    public static volatile CacheInitializer instance;

    public CacheInitializer(Context context) {
        InAppMessaging.init(context);
    }
}
