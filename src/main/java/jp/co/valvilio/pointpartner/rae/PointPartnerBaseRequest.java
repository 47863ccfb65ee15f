/*
 * Base for this API's requests: the constructor copies the target domain from the client, and
 * setToken adds an Authorization header, so a token abc is sent as "OAuth2 abc".
 */
package jp.co.valvilio.pointpartner.rae;

import com.android.volley.Response;

import jp.co.valvilio.sdk.auth.AuthorizedRequest;

import jp.co.valvilio.api.core.BaseRequest;

public abstract class PointPartnerBaseRequest<T> extends BaseRequest<T> implements AuthorizedRequest {
    public PointPartnerBaseRequest(PointPartnerClient client,
                                   Response.Listener<T> listener,
                                   Response.ErrorListener errorListener) {
        super(listener, errorListener);
        setDomain(client.getDomain());
    }

    @Override
    public void setToken(Object token) {
        setHeader("Authorization", "OAuth2 " + token);
    }
}
