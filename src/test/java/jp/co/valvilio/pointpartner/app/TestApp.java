package jp.co.valvilio.pointpartner.app;

import app.auth.token.AnalyticsTracker;
import app.auth.token.IamTracker;
import app.points.mobile.main.ui.tracking.CacheInitializer;
import app.promo.PromoSdk;
import app.rating.RatingDefaults;
import app.sms.auth.SmsAuthManager;
import auth.login.LoginManager;

/**
 * The app as Robolectric starts it for each test (robolectric.properties): Android starts App once
 * per process, but Robolectric runs every test in the same JVM, so the singletons that App builds
 * are those of the test before. They end here as the process would end them, then App starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        if (LoginManager.instance != null) {
            LoginManager.instance.getApiClient().apiClient.stop();
            LoginManager.instance = null;
        }
        try {
            PromoSdk.INSTANCE.getRequestQueue().stop();
        } catch (kotlin.UninitializedPropertyAccessException e) {
            // The first start in this JVM.
        }
        if (AnalyticsTracker.instance != null) {
            AnalyticsTracker.instance.executor.shutdown();
            AnalyticsTracker.instance = null;
        }
        if (IamTracker.instance != null) {
            IamTracker.instance.executor.shutdown();
            IamTracker.instance = null;
        }
        CacheInitializer.instance = null;
        // The card screen's linkage-error and badge flags, which only logout or a new process clears.
        RatingDefaults.defaultEnabled = false;
        RatingDefaults.defaultMinFrequency = 0;
        RatingDefaults.defaultDuration = 0;
        RatingDefaults.defaultTimestamp = 0;
        SmsAuthManager.instance = new SmsAuthManager();
        super.onCreate();
    }
}
