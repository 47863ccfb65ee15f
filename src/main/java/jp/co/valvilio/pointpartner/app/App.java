package jp.co.valvilio.pointpartner.app;

import android.app.Application;

import com.android.installreferrer.api.InstallReferrerClient;

import app.auth.token.AnalyticsTracker;
import app.auth.token.IamTracker;
import app.barcode.BarcodeManager;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.promo.PromoSdk;
import app.push.InstallReferrerListener;
import app.rating.RatingPrefs;
import app.sms.auth.SmsAuthManager;
import auth.login.LoginManager;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueConstants;
import jp.co.valvilio.pointpartner.app.login.AuthProviderIchibaWeb;

/**
 * The application: builds once, at process start, the singletons that the screens and services
 * only read back (login, trackers, the app-wide request queue) and reads the install referrer
 * on the first launch.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // The app-wide Volley queue and image loader.
        PromoSdk.INSTANCE.initialize(this);

        // The barcode API's states and the non-login barcode's store.
        BarcodeManager.init(this);
        NlbUtils.init(this);

        // Login: the ID token ("jid") is built in; "rz" is the web session cookie that the web
        // pages and campaigns use.
        LoginManager.LoginManagerBuilder loginManagerBuilder = new LoginManager.LoginManagerBuilder(this);
        loginManagerBuilder.authProviders.put("rz", AuthProviderIchibaWeb.builder().build());
        loginManagerBuilder.build();

        AnalyticsTracker.Builder analyticsBuilder = new AnalyticsTracker.Builder(this);
        analyticsBuilder.enabled = true;
        analyticsBuilder.initialize();

        new IamTracker.Builder(this).initialize();

        // The SMS phone check (the consent screen's check and the SMS code calls) on the API
        // gateway, with the app's id and key.
        SmsAuthManager.initialize(this, ApiCatalogueConstants.getBaseUrl(),
                ApiCatalogueConstants.getAppId(), ApiCatalogueConstants.getAppKey()).build();

        // The referrer is kept until the launch screen has tracked it.
        if (RatingPrefs.isFirstLaunchFor(this, "3.3.0")) {
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerListener(this, referrerClient));
        }
    }
}
