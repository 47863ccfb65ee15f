/*
 * Posts an access token to "engine/token_revoke". The answer only has to pass
 * RequestUtils.checkError, and the listener then receives null.
 */
package jp.co.valvilio.api.rae.engine;

import com.android.volley.Response;
import com.google.gson.JsonParser;

/**
 * Revokes an access token; the server refuses it from then on.
 */
public final class TokenRevokeRequest extends EngineRequest<Void> {

    public TokenRevokeRequest(EngineClient client, String accessToken,
                              Response.Listener<Void> listener,
                              Response.ErrorListener errorListener) {
        super(client, "engine/token_revoke", listener, errorListener);
        setBodyParam("access_token", accessToken);
    }

    @Override
    public Void parseResponse(String response) throws Exception {
        // Malformed or non-object JSON throws from the parser before checkError runs.
        RequestUtils.checkError(JsonParser.parseString(response).getAsJsonObject());
        return null;
    }
}
