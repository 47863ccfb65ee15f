package jp.co.valvilio.pointpartner.app.api;

import com.android.volley.VolleyError;

import app.rating.DateUtils;
import auth.login.LoginException;
import auth.login.LoginManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OAuthInterceptor implements Interceptor {
    private static final String HEADER_BEARER_OAUTH = "OAuth2";

    private static final String HEADER_KEY_AUTH = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        String authorization = original.header(HEADER_KEY_AUTH);

        // Only requests carrying the exact placeholder header "Authorization: OAuth2" are
        // rewritten. All others pass through unchanged.
        if (DateUtils.isNullOrEmpty(authorization) || !authorization.equals(HEADER_BEARER_OAUTH)) {
            return chain.proceed(original);
        }

        // Replace the placeholder header with the logged-in user's token, if any
        Request.Builder builder = original.newBuilder().removeHeader(HEADER_KEY_AUTH);

        // When logged out, the request is still sent, but with the placeholder removed and no
        // Authorization header. When fetching the token throws, the request fails with an IOException.
        if (LoginManager.instance.isLoggedIn()) {
            try {
                // The header becomes "OAuth2 <token>", using the token stored under "jid".
                String idToken = LoginManager.instance.getApiClient().authRequest("jid").token;
                builder.addHeader(HEADER_KEY_AUTH,
                        HEADER_BEARER_OAUTH + " " + idToken);
            } catch (VolleyError | LoginException e) {
                throw new IOException("Failed to fetch OAuth token", e);
            }
        }
        return chain.proceed(builder.build());
    }
}
