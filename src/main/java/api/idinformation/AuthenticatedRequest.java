/*
 * Base for OAuth2-authorized requests: the constructor takes the domain and token from a
 * RequestConfig and sets them on the request and its Authorization header. When a call fails,
 * parseNetworkError decodes the error body and lets checkError throw an ApiException. When it
 * succeeds, parseResponse rewraps any ApiException thrown while parsing so that it carries this
 * request and the raw response. setToken lets the token change after construction without building
 * a new request.
 */
package api.idinformation;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.core.BaseRequest;

public abstract class AuthenticatedRequest<T> extends BaseRequest<T> implements AuthorizedRequest {

    public AuthenticatedRequest(RequestConfig config, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setDomain(config.domain);
        setHeader("Authorization", "OAuth2 " + config.token);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        // Only a response with a body can hold an API error payload; without one, the Volley error
        // is returned unchanged.
        if (networkResponse != null && networkResponse.data != null) {
            try {
                // The body is decoded with the response's own charset before it is parsed as JSON.
                String string = new String(volleyError.networkResponse.data, getResponseCharset(volleyError.networkResponse).name());
                JsonObject json = JsonParser.parseString(string).getAsJsonObject();
                jp.co.valvilio.api.rae.idinformation.RequestUtils.checkError(json);
            } catch (ApiException e) {
                // The returned error gets the network response, and the exception from checkError
                // becomes its cause.
                return new ApiException(e.code, e.message, this, volleyError.networkResponse, e);
            } catch (Exception ex) {
                // Unparsable error body: the original error is returned
                getClass().getSimpleName();
                ex.toString();
            }
        }
        // Reached when there is no body, when the body is not a JSON object, or when checkError
        // does not throw.
        return volleyError;
    }

    @Override
    public T parseResponse(NetworkResponse networkResponse) throws Exception {
        try {
            return super.parseResponse(networkResponse);
        } catch (ApiException e) {
            // Rewrapping attaches the raw response, so error listeners see the same shape as
            // errors from parseNetworkError.
            throw new ApiException(e.code, e.message, this, networkResponse, e);
        }
    }

    @Override
    public void setToken(Object token) {
        // Uses the same header name and "OAuth2 " prefix as the constructor.
        setHeader("Authorization", "OAuth2 " + token);
    }
}
