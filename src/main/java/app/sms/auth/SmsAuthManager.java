/*
 * Holds the process-wide auth manager. instance starts as this base class, whose methods throw
 * IllegalStateException; getHelpUrl returns null instead. Builder.build swaps in a
 * DefaultSmsAuthManager configured through initialize. Callers go through SmsAuthManager.instance,
 * so build must run before any other call.
 */
package app.sms.auth;

import android.content.Context;

import com.android.volley.RequestQueue;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;

public class SmsAuthManager {
    /**
     * volatile, so a replacement made by build on one thread is seen by other threads.
     */
    public static volatile SmsAuthManager instance = new SmsAuthManager();

    public AuthClientApi createClient() {
        // throwNotInitialized always throws, so the return below is never reached.
        throwNotInitialized();
        return null;
    }

    public void registerListener(SmsAuthListener listener) {
        throwNotInitialized();
    }

    public void sendAuthRequest(AuthClientApi.AuthClientCallback callback) {
        throwNotInitialized();
    }

    public String getHelpUrl() {
        return null;
    }

    public RpcAuthErrorReporter getEventSender() {
        throwNotInitialized();
        return null;
    }

    /**
     * The builder as the app sets it up at start, e.g. with the API gateway's base URL and the
     * app's id and key: {@code SmsAuthManager.initialize(this, ApiCatalogueConstants.getBaseUrl(),
     * ApiCatalogueConstants.getAppId(), ApiCatalogueConstants.getAppKey()).build()}. The check
     * (sendAuthRequest) and the SMS code calls (createClient) both go to that domain with that id
     * and key.
     */
    public static Builder initialize(Context context, String domain, String appId, String appKey) {
        Builder builder = new Builder(context);
        builder.checkDomain = domain;
        builder.checkAppId = appId;
        builder.checkAppKey = appKey;
        builder.codeDomain = domain;
        builder.codeAppId = appId;
        builder.codeAppKey = appKey;
        return builder;
    }

    public static void throwNotInitialized() throws IllegalStateException {
        throw new IllegalStateException(
                "Not initialized! Forgot to call "
                        + SmsAuthManager.class.getName()
                        + ".initialize(...) and .apply()?");
    }

    public static class Builder {
        public final Context context;

        public String codeAppKey;

        public String codeAppId;

        public String codeDomain;

        public String checkDomain;

        public String checkAppKey;

        public String checkAppId;

        public RequestQueue queue;

        public Builder(Context context) {
            // Keeps the application context, which outlives any activity passed in. This matters
            // because the manager built from it is held in a static field.
            this.context = context.getApplicationContext();
        }

        /**
         * Only one build succeeds per process; a second one throws, because instance is already a
         * DefaultSmsAuthManager. The lock taken here is the builder itself.
         */
        public synchronized SmsAuthManager build() {
            if (SmsAuthManager.instance instanceof DefaultSmsAuthManager) {
                throw new IllegalStateException("SmsAuthManager already initialized!");
            }

            SmsAuthManager.instance = new DefaultSmsAuthManager(this);
            return SmsAuthManager.instance;
        }
    }
}
