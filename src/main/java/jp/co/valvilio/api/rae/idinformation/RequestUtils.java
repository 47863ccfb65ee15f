package jp.co.valvilio.api.rae.idinformation;

import com.google.gson.JsonObject;

import api.idinformation.ApiException;

public final class RequestUtils {

    /**
     * An OAuth error body, one carrying both "error" and "error_description", raises; anything
     * else passes.
     */
    public static void checkError(JsonObject result) throws ApiException {
        if (result.has("error") && result.has("error_description")) {
            throw new ApiException(result.get("error").getAsString(),
                    result.get("error_description").getAsString());
        }
    }
}
