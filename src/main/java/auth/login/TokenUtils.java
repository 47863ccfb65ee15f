/*
 * Helpers for login code: a guard that rejects calls made on the Android main thread, and a
 * builder for token storage keys.
 */
package auth.login;

import android.os.Looper;

import java.util.Locale;

import token.auth.TokenProvider;

public class TokenUtils {
    public static void checkNotMainThread() {
        final Thread mainThread = Looper.getMainLooper().getThread();
        if (mainThread == Thread.currentThread()) {
            throw new LoginStateException();
        }
    }

    /**
     * Joins auth type, provider qualifier and user ID with slashes, so "a", "q", "u" gives
     * "a/q/u"; Locale.ENGLISH keeps the result independent of device locale.
     */
    public static String buildTokenId(String authType, TokenProvider<?> authProvider, String userId) {
        return String.format(Locale.ENGLISH, "%s/%s/%s", authType, authProvider.getTokenQualifier(),
                userId);
    }
}
