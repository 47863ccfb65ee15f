/*
 * Wraps a Volley Network and sends each request through it unchanged. Before sending, a subclass
 * decides through requiresAuth whether the request needs authentication, unless the request
 * carries the ignore tag. When a request that needs auth fails with HTTP 401 or 403, the failure's
 * URL, status and body go to the error reporter. Every error is then rethrown as it came, so
 * callers see the same failure.
 */
package app.auth.task;

import android.app.Application;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import auth.login.LoginException;
import token.auth.ErrorReporter;
import app.account.sdk.core.debug.DebugLog;

import java.nio.charset.Charset;
import java.util.HashMap;

import jp.co.valvilio.sdtd.deviceinformation.internal.ApplicationHolder;

public abstract class AuthRetryNetwork implements Network {
    /**
     * The delegate that sends each request; every response and error passes through it.
     */
    public final Network network;

    /**
     * Set per request by the subclass; only a true result makes a later 401 or 403 failure get
     * reported.
     */
    public abstract boolean requiresAuth(Request<?> request) throws VolleyError, LoginException;

    public AuthRetryNetwork(Network network) {
        this.network = network;
    }

    @Override
    public final NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // Stays false for ignored tags, so their failures are never reported.
        boolean requiresAuth = false;
        // Requests tagged this way skip the auth check.
        if (!"user__ignoreAuthRequest".equals(request.getTag())) {
            try {
                // A LoginException from the auth check is rethrown as AuthFailureError, keeping its
                // message and cause, and the request is never sent.
                requiresAuth = requiresAuth(request);
            } catch (LoginException e) {
                throw new AuthFailureError(e.getMessage(), e);
            }
        }
        try {
            return this.network.performRequest(request);
        } catch (VolleyError error) {
            if (requiresAuth) {
                boolean is401or403 = false;
                // An error raised before any response arrived has no networkResponse and is never
                // reported.
                if (error.networkResponse != null) {
                    int status = error.networkResponse.statusCode;
                    if (status == 401 || status == 403) {
                        is401or403 = true;
                    }
                }
                if (is401or403) {
                    reportLog(request, error);
                }
            }
            // Reported or not, the original error is always rethrown.
            throw error;
        }
    }

    // Sends the URL (without query), status and body of an auth failure to the error reporter.
    private void reportLog(Request<?> request, VolleyError error) {
        dumpError(request, error);
        HashMap<String, Object> params = new HashMap<>();
        Uri uri = Uri.parse(request.getUrl());
        if (uri != null) {
            StringBuilder sb = new StringBuilder();
            String scheme = uri.getScheme();
            if (scheme != null) {
                sb.append(scheme).append(":");
            }
            String host = uri.getHost();
            if (host != null) {
                sb.append("//").append(host);
            }
            int port = uri.getPort();
            // getPort gives -1 when the URL names no port, and then the port is left out.
            if (port != -1) {
                sb.append(":").append(port);
            }
            sb.append(uri.getPath());
            params.put("url", sb);
        }
        if (error.networkResponse != null) {
            params.put("status", Integer.toString(error.networkResponse.statusCode));
            if (error.networkResponse.data != null) {
                // The body is decoded as UTF-8, whatever charset the response declares.
                params.put("body", new String(error.networkResponse.data, Charset.forName("UTF-8")));
            }
        }
        StringBuilder logBuffer = DebugLog.buffer;
        Application application = ApplicationHolder.f;
        // The report goes out only when the Application in ApplicationHolder.f is non-null;
        // otherwise the failure goes unreported.
        if (application != null) {
            ErrorReporter.report(application, "network", params, error);
        }
    }

    // Builds a text dump of the failed request; the result is not used.
    private void dumpError(Request<?> request, VolleyError error) {
        // Request.getHeaders can throw AuthFailureError, which is why the whole dump sits in this
        // try.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("Request fails with Auth-Error");
            sb.append("\n--- REQUEST ---");
            sb.append("\nClass:  ").append(request.getClass().getName());
            sb.append("\nUrl:    ").append(request.getUrl());
            sb.append("\nHeader: ").append(request.getHeaders());
            sb.append("\n--- ERROR ---");
            sb.append("\nClass:  ").append(error.getClass().getName());
            sb.append("\nMessage:").append(error.getMessage());
            if (error.networkResponse != null) {
                sb.append("\n--- RESPONSE ---");
                sb.append("\nStatus: ").append(error.networkResponse.statusCode);
                sb.append("\nHeader: ").append(error.networkResponse.headers);
                sb.append("\nBody:   ").append(error.networkResponse.data == null ? "" : new String(error.networkResponse.data, Charset.forName("UTF-8")));
            }
            sb.toString();
        } catch (AuthFailureError e) {
        }
    }
}
