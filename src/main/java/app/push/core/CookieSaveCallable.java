/*
 * Saves a cookie value to the push manager's cache. If the cookie is null while isSameRegistration
 * accepts the cached user id and token against the current token, it registers that token again
 * with no cookie. The result is always kotlin.Unit.
 */
package app.push.core;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class CookieSaveCallable implements Callable<Object> {
    public final BasePushManager owner;
    public final String cookie;

    public CookieSaveCallable(BasePushManager pushManager, String str) {
        this.owner = pushManager;
        this.cookie = str;
    }

    @Override
    public final java.lang.Object call() throws IOException {
        BasePushManager pushManager = this.owner;
        String cookie = this.cookie;
        String currentToken = pushManager.getCurrentToken();
        // Stored before the check, so the cache holds the new value even if re-registration
        // throws.
        pushManager.putCacheString("rat.last_registered_rp_cookie", cookie);
        // Registration unchanged but the cookie was cleared: register again without it
        if (pushManager.isSameRegistration(pushManager.getCacheString("fcm.last_registered_user_id"), currentToken, pushManager.getCacheString("fcm.last_registered_token")) && cookie == null) {
            pushManager.registerToken(currentToken, null, null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
