/*
 * Turns token-endpoint JSON into either an OAuthException or a TokenResult. checkError is meant to
 * run on a response before it is mapped, and TokenResultDeserializer is the Gson adapter that
 * reads the token fields and the comma-separated scope list into the builder.
 */
package jp.co.valvilio.api.rae.engine;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;

import jp.co.valvilio.api.rae.engine.model.TokenResult;

/*package*/ final class RequestUtils {

    /*package*/ static void checkError(JsonObject jsonObject) throws OAuthException {
        // Both keys must be present; a body with only "error" passes without an exception.
        if (jsonObject.has("error") && jsonObject.has("error_description")) {
            throw new OAuthException(jsonObject.get("error").getAsString(),
                    jsonObject.get("error_description").getAsString());
        }
    }

    /*package*/ static class TokenResultDeserializer implements JsonDeserializer {
        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            // The four token fields are required: a missing key makes get return null and the
            // chained getAs call throws NullPointerException.
            TokenResult.Builder builder = TokenResult.builder()
                    .accessToken(jsonObject.get("access_token").getAsString()).refreshToken(jsonObject.get("refresh_token").getAsString())
                    .tokenType(jsonObject.get("token_type").getAsString()).expiresIn(jsonObject.get("expires_in").getAsInt());

            String scopes = jsonObject.get("scope").getAsString();
            // Splitting on commas and loading into a set drops duplicates, so "read,write,read"
            // becomes {read, write}.
            HashSet<String> scopesSet = new HashSet<>(Arrays.asList(scopes.split(",")));
            // is_first_time is optional and defaults to false when absent.
            return builder.scopes(scopesSet).firstTime(jsonObject.has("is_first_time")
                    ? jsonObject.get("is_first_time").getAsBoolean() : false).build();
        }
    }

}
