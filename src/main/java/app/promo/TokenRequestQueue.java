package app.promo;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.auth.task.AuthCallback;
import auth.login.LoginManager;
import jp.co.valvilio.sdk.auth.AuthorizedRequest;
import token.auth.ErrorReporter;
import token.auth.TokenWrapper;

/**
 * The app's Volley queue. While a member is logged in, a request that takes the member's token
 * (AuthorizedRequest) is queued once the token is fetched in the background and set on it; a request cancelled meanwhile is not
 * queued, and a failed token fetch is the request's error.
 */
public class TokenRequestQueue extends RequestQueue {

    public TokenRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    @Override
    public <T> Request<T> add(final Request<T> request) {
        // Logged out there is no member's token to fetch: the request goes as it is.
        if (!(request instanceof AuthorizedRequest) || LoginManager.instance == null || !LoginManager.instance.isLoggedIn()) {
            return super.add(request);
        }
        ErrorReporter.startAuthTask("jid", new AuthCallback<TokenWrapper<Object>>() {
            @Override
            public void onAuthSuccess(TokenWrapper<Object> token) {
                if (request.isCanceled()) {
                    return;
                }
                ((AuthorizedRequest) request).setToken(token == null ? null : token.token);
                TokenRequestQueue.super.add(request);
            }

            @Override
            public void onAuthError(Exception exception) {
                if (!request.isCanceled()) {
                    request.deliverError(new AuthFailureError(exception.getMessage()));
                }
            }
        });
        return request;
    }
}
