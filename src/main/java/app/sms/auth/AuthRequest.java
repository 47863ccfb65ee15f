/*
 * Base for the SMS authentication POST requests. The constructor fills the shared body fields, the
 * Authorization header, the domain and a single-attempt retry policy from SmsAuthConfig;
 * subclasses add only their method, URL path and own fields. On a reply, parseResponse turns the
 * body into an AuthResult with the deserializer chosen by strictParsing. deliverResponse then
 * hands it to the listener and reports any status other than SUCCESS. Failures go through
 * deliverError, which hands them to the error listener before reporting them. Both reports go to
 * the event sender held by SmsAuthManager.instance.
 */
package app.sms.auth;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.HashMap;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;
import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import jp.co.valvilio.api.core.BaseRequest;

public abstract class AuthRequest extends BaseRequest implements AuthorizedRequest {

    /**
     * Deserializer used when {@link #strictParsing} is set.
     */
    public final JsonDeserializer<AuthResult> strictParser = BasicResponseDeserializer.INSTANCE;

    /**
     * Deserializer used when {@link #strictParsing} is not set.
     */
    public final JsonDeserializer<AuthResult> lenientParser = ValueResponseDeserializer.INSTANCE;

    /**
     * Selects which deserializer parses the response.
     */
    public final boolean strictParsing;

    /**
     * <p>Constructs a new {@link AuthRequest}.</p>
     *
     * @param config          the SmsAuthConfig
     * @param listener        the success listener
     * @param errorListener   the error listener
     * @param useStrictParser whether should use strict parser
     */
    public AuthRequest(
            SmsAuthConfig config,
            Response.Listener<AuthResult> listener,
            Response.ErrorListener errorListener,
            boolean useStrictParser) {
        super(listener, errorListener);
        setDomain(config.domain);
        // The header value is the literal prefix followed by the token as a string; setToken
        // rebuilds it in the same form.
        setHeader("Authorization",
                "OAuth2 " + config.token);
        // Set before any parsing happens, because parseResponse reads it on every call; among the
        // requests here only CheckSmsAuthRequest passes true.
        this.strictParsing = useStrictParser;
        setBodyParam("app_id", config.appId);
        setBodyParam("app_key", config.appKey);
        setBodyParam("app_ver", config.appVersion);
        setBodyParam("device_id", config.deviceId);
        // retry policy customization
        setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                1.0f));
    }

    /**
     * The error is delivered first. It is then tracked unless it is a NoConnectionError, with
     * error_code 0 when there is no network response.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // The event sender is fetched even when the error is a NoConnectionError and nothing is
        // reported.
        RpcAuthErrorReporter tracker = SmsAuthManager.instance.getEventSender();
        String url = getUrl();
        if (!(error instanceof NoConnectionError)) {
            NetworkResponse networkResponse = error.networkResponse;
            int statusCode = networkResponse != null ? networkResponse.statusCode : 0;
            HashMap map = new HashMap<>();
            // Only the path of the request URL is reported, without host or query.
            map.put("url_path", Uri.parse(url).getPath());
            map.put("error_code", statusCode);
            tracker.sender.sendEvent("_rpc_error_network", map);
        }
    }

    @Override
    public void deliverResponse(Object response) {
        // The cast accepts null; a null result still reaches the listener but is never reported.
        AuthResult result = (AuthResult) response;
        super.deliverResponse(result);
        //log error
        if (result != null && !"SUCCESS".equals(result.getResultStatus())) {
            RpcAuthErrorReporter tracker = SmsAuthManager.instance.getEventSender();
            String url = getUrl();
            // A null status also fails the SUCCESS check, so it is reported with a null
            // error_code.
            String resultStatus = result.getResultStatus();
            HashMap map = new HashMap<>();
            map.put("url_path", Uri.parse(url).getPath());
            map.put("error_code", resultStatus);
            tracker.sender.sendEvent("_rpc_auth_error_api", map);
        }
    }

    @Override
    public Object parseResponse(String responseString) throws Exception {
        // A new Gson is built on every parse, with one adapter for AuthResult chosen by
        // strictParsing; any parse exception propagates to the caller.
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (strictParsing) {
            gsonBuilder.registerTypeAdapter(AuthResult.class, strictParser);
        } else {
            gsonBuilder.registerTypeAdapter(AuthResult.class, lenientParser);
        }
        return gsonBuilder.create().fromJson(responseString, AuthResult.class);
    }

    @Override
    public void setToken(Object token) {
        setHeader("Authorization", "OAuth2 " + token);
    }
}
