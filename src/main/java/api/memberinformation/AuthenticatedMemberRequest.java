/*
 * Base for OAuth2-authorized member-information requests, set up from a MemberRequestConfig. Error
 * bodies from failed calls are decoded and passed to the memberinformation
 * RequestUtils.checkError. A MemberApiException thrown there, or while parsing a successful
 * response, is rewrapped so it carries this request and the raw response. setToken replaces the
 * token in the Authorization header after construction.
 */
package api.memberinformation;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.api.rae.memberinformation.RequestUtils;

public abstract class AuthenticatedMemberRequest<T> extends BaseRequest<T> implements AuthorizedRequest {

    public AuthenticatedMemberRequest(MemberRequestConfig config, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setDomain(config.domain);
        // MemberRequestConfig always starts with a null token, so this header depends on the token
        // field set before this point or on a later setToken call.
        setHeader("Authorization", "OAuth2 " + config.token);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        // Without a response body there is no error payload to inspect, and the Volley error is
        // passed through.
        if (networkResponse != null && networkResponse.data != null) {
            try {
                // The body is decoded with the charset the response declares.
                String string = new String(volleyError.networkResponse.data, getResponseCharset(volleyError.networkResponse).name());
                JsonObject json = JsonParser.parseString(string).getAsJsonObject();
                RequestUtils.checkError(json);
            } catch (MemberApiException e) {
                // The network response is attached, and the exception from checkError becomes the
                // cause.
                return new MemberApiException(e.code, e.message, this, volleyError.networkResponse, e);
            } catch (Exception ex) {
                // Unparsable error body: the original error is returned
                getClass().getSimpleName();
                ex.toString();
            }
        }
        // Reached when there is no body, the body is not JSON, or checkError finds no error.
        return volleyError;
    }

    @Override
    public T parseResponse(NetworkResponse networkResponse) throws Exception {
        try {
            return super.parseResponse(networkResponse);
        } catch (MemberApiException e) {
            // Rewrapped to attach this request's raw response, matching what parseNetworkError
            // returns.
            throw new MemberApiException(e.code, e.message, this, networkResponse, e);
        }
    }

    @Override
    public void setToken(Object token) {
        setHeader("Authorization", "OAuth2 " + token);
    }
}
