/*
 * Turns a TokenParam into the body parameters of an "engine/token" request, and turns the JSON
 * answer into a TokenResult. The constructor copies each property under its wire name, joins the
 * scopes and spreads a solved challenge over three parameters. parseResponse parses the text and
 * hands it to RequestUtils.checkError first; only then does Gson map it through
 * RequestUtils.TokenResultDeserializer.
 */
package jp.co.valvilio.api.rae.engine;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.valvilio.api.rae.engine.model.SolvedChallenge;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;

/**
 * A token grant; of the parameters only those set are sent.
 */
public final class TokenRequest extends EngineRequest<TokenResult> {

    public TokenRequest(EngineClient client, TokenParam param,
                        Response.Listener<TokenResult> listener,
                        Response.ErrorListener errorListener) {
        super(client, "engine/token", listener, errorListener);
        // No null check is needed here, because grantType is the one property that
        // AutoParcelGson_TokenParam refuses to hold as null.
        setBodyParam("grant_type", param.getGrantType().getValue());
        setBodyParam("username", param.getUsername());
        setBodyParam("password", param.getPassword());
        setBodyParam("mall_id", param.getMallId());
        setBodyParam("service_id", param.getServiceId());
        setBodyParam("refresh_token", param.getRefreshToken());
        setBodyParam("code", param.getAuthorizationCode());
        setBodyParam("login_route", param.getLoginRoute());
        setBodyParam("privacy_policy_version", param.getPrivacyPolicyVersion());
        // The guard is needed because TextUtils.join would throw on a null set. For example, {"a",
        // "b"} becomes "a,b" in the set's iteration order, and an empty set becomes the empty
        // string.
        if (param.getScopes() != null) {
            // Comma-separated, as the answer's "scope" is.
            setBodyParam("scope", TextUtils.join(",", param.getScopes()));
        }
        SolvedChallenge challenge = param.getSolvedChallenge();
        // The challenge's builder and constructor reject null for all three properties, so a
        // present challenge always supplies all three values.
        if (challenge != null) {
            setBodyParam("challenge_page_id", challenge.getPageId());
            setBodyParam("challenge_envelope", challenge.getSealedEnvelope());
            setBodyParam("challenge_guess", challenge.getGuess());
        }
    }

    @Override
    public TokenResult parseResponse(String response) throws Exception {
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        // This runs before Gson, so any exception thrown by checkError ends parsing. An answer
        // that is not a JSON object has already thrown at getAsJsonObject.
        RequestUtils.checkError(json);
        return new GsonBuilder()
                .registerTypeAdapter(TokenResult.class, new RequestUtils.TokenResultDeserializer())
                .create()
                .fromJson(json, TokenResult.class);
    }
}
