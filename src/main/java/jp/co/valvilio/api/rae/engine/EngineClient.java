package jp.co.valvilio.api.rae.engine;

import com.android.volley.Response;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;

/**
 * Connection settings of the OAuth token service (engine): its domain and the client's id and
 * secret, which every token request sends.
 */
public final class EngineClient {

    /*package*/ final String domain;
    /*package*/ final String clientId;
    /*package*/ final String clientSecret;

    private EngineClient(Builder builder) {
        domain = builder.domain;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Token API: a new token for the grant the parameters describe.
     *
     * @return the request, to be queued by the caller
     */
    public BaseRequest<TokenResult> requestToken(TokenParam param,
                                                 Response.Listener<TokenResult> listener,
                                                 Response.ErrorListener errorListener) {
        return new TokenRequest(this, param, listener, errorListener);
    }

    public static final class Builder {
        public String domain;
        public String clientId;
        public String clientSecret;

        private Builder() {
        }

        /**
         * Checks run in this order, so only the first missing value is reported.
         */
        public EngineClient build() {
            if (domain == null) {
                throw new IllegalArgumentException("Domain not set");
            }
            if (clientId == null) {
                throw new IllegalArgumentException("Client-Id not set");
            }
            if (clientSecret == null) {
                throw new IllegalArgumentException("Client-Secret not set");
            }
            return new EngineClient(this);
        }
    }
}
