/*
 * Builds an AuthResult from responses in which result_status and result_detail are objects
 * wrapping a value key, and which may also carry lock_countdown. auth_status is kept only when
 * non-empty, lock_countdown defaults to 0, and lock_type defaults to "". Unlike the array-based
 * deserializers, result_detail here is a single wrapped string.
 */
package app.sms.auth;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class ValueResponseDeserializer implements JsonDeserializer {
    public static final ValueResponseDeserializer INSTANCE = new ValueResponseDeserializer();

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        AuthResult result = new AuthResult();

        if (jsonObject.has("result_status")) {
            // The cast throws ClassCastException when result_status is not an object. An object
            // without a value key sets null; for example, {"value":"ok"} gives "ok".
            JsonObject valueObject = (JsonObject) jsonObject.get("result_status");
            result.setResultStatus(
                    valueObject.has("value")
                            ? valueObject.get("value").getAsString()
                            : null
            );
        }

        if (jsonObject.has("result_detail")) {
            // The same wrapping rule applies: {"value":"d"} stores "d", and {} stores null.
            JsonObject valueObject = (JsonObject) jsonObject.get("result_detail");
            result.setResultDetail(
                    valueObject.has("value")
                            ? valueObject.get("value").getAsString()
                            : null
            );
        }

        result.setAuthStatus(null);
        if (jsonObject.has("auth_status") && !jsonObject.get("auth_status").getAsString().isEmpty()) {
            result.setAuthStatus(jsonObject.get("auth_status").getAsString());
        }

        // Read as an int when present, for example 30 stays 30; a missing key gives 0.
        result.setLockCountdown(
                jsonObject.has("lock_countdown")
                        ? jsonObject.get("lock_countdown").getAsInt()
                        : 0
        );

        result.setLockType(
                jsonObject.has("lock_type")
                        ? jsonObject.get("lock_type").getAsString()
                        : ""
        );

        return result;
    }
}
