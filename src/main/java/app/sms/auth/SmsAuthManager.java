package app.sms.auth;

import android.content.Context;

import com.android.volley.RequestQueue;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;

/**
 * Until Builder.build() runs, instance is this base class. Most calls throw IllegalStateException;
 * getHelpUrl returns null instead.
 */
public class SmsAuthManager {
    /**
     * Volatile so that the replacement made by build() is seen by other threads.
     */
    public static volatile SmsAuthManager instance = new SmsAuthManager();

    public AuthClientApi createClient() {
        throwNotInitialized();
        return null;
    }

    public void registerListener(SmsAuthMarker2 listener) {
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

    public static void throwNotInitialized() throws IllegalStateException {
        throw new IllegalStateException(
                "Not initialized! Forgot to call "
                        + SmsAuthManager.class.getName()
                        + ".initialize(...) and .apply()?");
    }

    public static class Builder {
        public final Context context;

        public String apiKey;

        public String apiUrl;

        public String altUrl;

        public String accountId;

        public String userToken;

        public String clientTag;

        public RequestQueue queue;

        public Builder(Context context) {
            // Keeps the application context so that no activity is held for the manager's
            // lifetime.
            this.context = context.getApplicationContext();
        }

        public synchronized SmsAuthManager build() {
            // Only one initialization is allowed; a second build() throws.
            if (SmsAuthManager.instance instanceof DefaultSmsAuthManager) {
                throw new IllegalStateException("SmsAuthManager already initialized!");
            }

            SmsAuthManager.instance = new DefaultSmsAuthManager(this);
            return SmsAuthManager.instance;
        }
    }
}
