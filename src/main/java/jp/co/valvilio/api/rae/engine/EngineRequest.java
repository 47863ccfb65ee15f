package jp.co.valvilio.api.rae.engine;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;

import jp.co.valvilio.api.core.BaseRequest;

/**
 * Base of the token service's requests: a form POST to a path below the client's domain carrying
 * the client's id and secret. An OAuth error body in an error response becomes an OAuthException.
 */
/*package*/ abstract class EngineRequest<T> extends BaseRequest<T> {

    /*package*/ EngineRequest(EngineClient client, String urlPath, Response.Listener<T> listener,
                              Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setMethod(Method.POST);
        setDomain(client.domain);
        setUrlPath(urlPath);
        setBodyParam("client_id", client.clientId);
        setBodyParam("client_secret", client.clientSecret);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        // Without a response body there is nothing to parse, so the original error is passed on.
        if (networkResponse != null && networkResponse.data != null) {
            try {
                RequestUtils.checkError(JsonParser.parseString(
                        new String(networkResponse.data, getResponseCharset(networkResponse)))
                        .getAsJsonObject());
            } catch (OAuthException e) {
                return e;
            } catch (Exception ignored) {
                // Not an OAuth error body: the original error is passed on.
            }
        }
        return volleyError;
    }
}
