/*
 * Base for the barcode API requests: the constructor copies the client's domain and access token
 * onto the request, and setToken sends the token as an OAuth2 Authorization header. Both parse
 * hooks rewrap any RPCSDKException so it carries this request and the network response.
 * parseNetworkError also turns a JSON error body on a failed response into such an exception.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParser;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.core.BaseRequest;

public abstract class BarcodeBaseRequest<T> extends BaseRequest<T> implements AuthorizedRequest {

    public BarcodeBaseRequest(BarcodeClient client, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setDomain(client.getDomain());
        setToken(client.getAccessToken());
    }

    @Override // jp.co.valvilio.api.core.BaseRequest
    public VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError error = volleyError;
        // Only errors that carry a response body are inspected; failures without one are returned
        // unchanged.
        if (!(error.networkResponse == null || error.networkResponse.data == null)) {
            try {
                RequestUtils.checkJsonError(JsonParser.parseString(new String(error.networkResponse.data, getResponseCharset(error.networkResponse).name())).getAsJsonObject());
            } catch (RPCSDKException e) {
                return new RPCSDKException(e.getErrorCode(), e.getMessage(), this, error.networkResponse, e);
            } catch (Exception exception) {
                getClass().getSimpleName();
                exception.toString();
            }
        }
        return error;
    }

    @Override // jp.co.valvilio.api.core.BaseRequest
    public T parseResponse(NetworkResponse networkResponse) throws Exception {
        try {
            return super.parseResponse(networkResponse);
        } catch (RPCSDKException e) {
            throw new RPCSDKException(e.getErrorCode(), e.getMessage(), this, networkResponse, e);
        }
    }

    @Override // lib.core.sdk.request.auth.Authorized
    public void setToken(Object obj) {
        setHeader("Authorization", "OAuth2 " + obj);
    }
}
