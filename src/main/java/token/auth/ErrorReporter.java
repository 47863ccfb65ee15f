package token.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

import app.auth.task.AuthCallback;
import app.auth.task.FetchSessionTask;
import app.auth.task.LogoutTask;
import app.sms.auth.ExternalEventBroadcaster;
import h.a.a.c.b.util.Logger;

/**
 * Static helpers of the login SDK and its screens: error reports, analytics event parameters,
 * link intents, the background auth tasks and the Smart Lock client.
 */
public final class ErrorReporter {

    public static final Logger logger = new Logger("ErrorReporter");

    private ErrorReporter() {
    }

    // region error reports

    /**
     * Reports an exception caught at the named place (e.g. "password_login").
     */
    public static void reportException(Context context, String where, Throwable throwable) {
        reportMessage(context, where, null, throwable);
    }

    /**
     * Reports a message with extra values (e.g. the trace "clog" of authRequest) and the exception
     * that caused it, if any, to the log.
     */
    public static void reportMessage(Context context, String message, Map<String, ?> extras,
                                     Throwable throwable) {
        if (throwable == null) {
            logger.log(Log.WARN, message, extras == null ? "" : " " + extras);
        } else {
            logger.log(Log.ERROR, message, extras == null ? "" : " " + extras, throwable);
        }
    }

    public static void report(Application application, String message, Map<String, ?> extras,
                              Throwable throwable) {
        reportMessage(application, message, extras, throwable);
    }

    /**
     * Sends the outcome of a user verification ("password", "failed") as the analytics event that
     * closes "_rem_user_verification_start".
     */
    public static void reportOutcome(Context context, String outcome) {
        ExternalEventBroadcaster.sendExternalEvent(context, "_rem_user_verification_end",
                createEventParams("outcome", outcome));
    }

    /**
     * @return a text for the user describing the error
     */
    public static String describeError(Context context, Exception exception) {
        String message = exception.getLocalizedMessage();
        return TextUtils.isEmpty(message) ? exception.getClass().getSimpleName() : message;
    }

    /**
     * Shows the account error in a dialog on the activity.
     */
    public static void showAccountError(Activity activity, Exception exception) {
        new AlertDialog.Builder(activity)
                .setMessage(describeError(activity, exception))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // endregion

    // region analytics event parameters

    /**
     * @return the flags of the application (ApplicationInfo.flags), sent with "_rem_user_init"
     */
    public static int getFlags(Application application) {
        return application.getApplicationInfo().flags;
    }

    /**
     * @return event parameters holding the one value
     */
    public static Map<String, Object> createParam(String name, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        return params;
    }

    public static Map<String, Object> createEventParams(String name, String value) {
        return createParam(name, value);
    }

    // endregion

    // region links

    /**
     * @return an intent viewing the URL, or null when there is no URL
     */
    public static Intent parseUrl(CharSequence url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
    }

    public static Intent createIntent(CharSequence url) {
        return parseUrl(url);
    }

    public static Intent createWebIntent(CharSequence url) {
        return parseUrl(url);
    }

    public static Intent wrapUrl(CharSequence url) {
        return parseUrl(url);
    }

    public static void openLink(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    // endregion

    // region background auth tasks

    /**
     * Starts getting a valid token of the auth type (LoginService.authRequest) in the background;
     * the callback gets its TokenWrapper or the error.
     */
    @SuppressWarnings("unchecked")
    public static <T> AsyncTask<Void, Void, TokenWrapper<T>> startAuthTask(
            String authType, AuthCallback<TokenWrapper<T>> callback) {
        return (AsyncTask) new FetchSessionTask(authType, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static <T> AsyncTask<Void, Void, TokenWrapper<T>> fetchValue(
            String authType, AuthCallback<TokenWrapper<T>> callback) {
        return startAuthTask(authType, callback);
    }

    public static <T> AsyncTask<Void, Void, TokenWrapper<T>> report(
            String authType, AuthCallback<TokenWrapper<T>> callback) {
        return startAuthTask(authType, callback);
    }

    /**
     * Starts a logout (LoginService.logout) in the background; the callback gets null or the
     * error.
     */
    public static AsyncTask<Void, Void, Void> requestAuth(AuthCallback<?> callback) {
        return new LogoutTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // endregion

    // region Smart Lock

    /**
     * @return a client of the Credentials API managed by the activity, or null when Google Play
     * services are not available
     */
    public static GoogleApiClient createCredentialsClient(FragmentActivity activity, int clientId) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                != ConnectionResult.SUCCESS) {
            return null;
        }
        return new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(activity, clientId, null)
                .build();
    }

    public static GoogleApiClient createSmartLockClient(FragmentActivity activity, int clientId) {
        return createCredentialsClient(activity, clientId);
    }

    // endregion
}
