package jp.co.valvilio.api.rae.engine;

import com.google.gson.j;
import com.google.gson.k;
import com.google.gson.l;
import com.google.gson.o;

import java.util.Arrays;
import java.util.HashSet;

import jp.co.valvilio.api.rae.engine.model.TokenResult;

/*package*/ final class RequestUtils {

    /*package*/ static void checkError(o jsonObject) throws OAuthException {
        // Only a body carrying both "error" and "error_description" counts as an OAuth error;
        // either key alone passes through.
        if (jsonObject.a("error") && jsonObject.a("error_description")) {
            throw new OAuthException(jsonObject.b("error").c(),
                    jsonObject.b("error_description").c());
        }
    }

    /*package*/ static class TokenResultDeserializer implements k {
        @Override
        public final Object a(l json, j typeOfT) {
            o jsonObject = json.h();
            TokenResult.TokenResultBuilder builder = TokenResult.builder()
                    .accessToken(jsonObject.b("access_token").c()).refreshToken(jsonObject.b("refresh_token").c())
                    .tokenType(jsonObject.b("token_type").c()).expiresIn(jsonObject.b("expires_in").f());

            // Scopes arrive comma-separated. The set drops duplicates and order, so "a,b,a"
            // becomes {a, b}. An empty string gives a set holding one empty string.
            String scopes = jsonObject.b("scope").c();
            HashSet<String> scopesSet = new HashSet<>(Arrays.asList(scopes.split(",")));
            // is_first_time falls back to false when the key is absent.
            return builder.scopes(scopesSet).isFirstTime(jsonObject.a("is_first_time")
                    ? jsonObject.b("is_first_time").g() : false).build();
        }
    }

}
