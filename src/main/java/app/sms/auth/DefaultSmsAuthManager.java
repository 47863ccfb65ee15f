/*
 * Acts as the auth manager once initialized. It fixes a device id, a Volley queue and two sets of
 * domain, app id and key from the builder, then builds a fresh request configuration for each
 * call. sendAuthRequest uses the check set and enqueues a request whose outcome reaches the
 * callback later through the success and error delegates. createClient uses the code set and
 * returns a client on the same queue. Every request this manager makes shares the queue and the
 * device id.
 */
package app.sms.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.UUID;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;

public class DefaultSmsAuthManager extends SmsAuthManager {

    /**
     * Created once against the application context and handed out by getEventSender.
     */
    public final RpcAuthErrorReporter analytics;
    public final String checkAppId;

    /**
     * Stays the same across runs on a device: the platform ANDROID_ID, or else a value stored on
     * first use.
     */
    public final String deviceId;
    public final String helpUrl;

    public final String codeAppKey;
    public final String codeAppId;
    public final String codeDomain;

    public final String checkAppKey;

    public final RequestQueue queue;
    public final String checkDomain;

    public DefaultSmsAuthManager(SmsAuthManager.Builder builder) {
        // Reuses the builder's queue when one is given; otherwise it creates one with Volley's
        // defaults.
        this.queue = builder.queue == null ? Volley.newRequestQueue(builder.context) : builder.queue;

        this.codeDomain = builder.codeDomain;
        this.codeAppId = builder.codeAppId;
        this.codeAppKey = builder.codeAppKey;

        Context c = builder.context;
        String id = Settings.Secure.getString(c.getContentResolver(), "android_id");
        // A null or empty ANDROID_ID falls back to the key device_id in the private preferences
        // file named after the package.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = c.getSharedPreferences(c.getPackageName(), 0);
            id = prefs.getString("device_id", "");
            // When neither exists, it generates "rkt" followed by a random UUID string and saves
            // it, so later constructions read the same id. apply makes the value readable at once
            // but writes it to disk asynchronously.
            if (TextUtils.isEmpty(id)) {
                StringBuilder idBuilder = new StringBuilder("rkt");
                idBuilder.append(UUID.randomUUID().toString());
                id = idBuilder.toString();
                SharedPreferences.Editor editor =
                        c.getSharedPreferences(c.getPackageName(), 0).edit();
                editor.putString("device_id", id);
                editor.apply();
            }
        }
        this.deviceId = id;

        helpUrl = "https://help.example/link/help/detail/000012345?scid=wi_rpc_app_sms_help_allapp";

        analytics = new RpcAuthErrorReporter(builder.context);

        this.checkDomain = builder.checkDomain;
        this.checkAppKey = builder.checkAppKey;
        this.checkAppId = builder.checkAppId;
    }


    @Override
    public void sendAuthRequest(final AuthClientApi.AuthClientCallback callback) {

        // This config takes the check domain, app id and app key; token is null and app version
        // is 0.
        SmsAuthConfig.Builder configBuilder = new SmsAuthConfig.Builder();
        configBuilder.domain = this.checkDomain;
        configBuilder.token = null;
        configBuilder.appId = this.checkAppId;
        configBuilder.appKey = this.checkAppKey;
        configBuilder.appVersion = 0;
        configBuilder.deviceId = this.deviceId;
        SmsAuthConfig client = configBuilder.build();

        // A new AuthClient is made for each call; only the queue is shared with other calls.
        final AuthClient authClient = new AuthClient(client, this.queue);
        ResultSuccessDelegate successListener = new ResultSuccessDelegate(authClient, callback);

        VerifyErrorDelegate errorListener = new VerifyErrorDelegate(authClient, callback);

        CheckSmsAuthRequest request = new CheckSmsAuthRequest(client, successListener, errorListener);

        // Adding to the queue returns at once; the callback fires later on Volley's delivery
        // thread, which is the main thread by default.
        authClient.queue.add(request);
    }

    @Override
    public String getHelpUrl() {
        return this.helpUrl;
    }

    @Override
    public AuthClientApi createClient() {
        // Has the same shape as the check configuration but uses the code domain, app id and app
        // key.
        SmsAuthConfig.Builder builder = new SmsAuthConfig.Builder();

        builder.domain = this.codeDomain;
        builder.token = null;
        builder.appId = this.codeAppId;
        builder.appKey = this.codeAppKey;
        builder.appVersion = 0;
        builder.deviceId = this.deviceId;

        SmsAuthConfig client = builder.build();

        return new AuthClient(client, this.queue);
    }

    /**
     * Does nothing here; the listener is not stored.
     */
    @Override
    public void registerListener(SmsAuthListener listener) {
    }

    @Override
    public RpcAuthErrorReporter getEventSender() {
        return this.analytics;
    }
}
