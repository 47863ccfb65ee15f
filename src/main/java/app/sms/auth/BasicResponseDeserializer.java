/*
 * Turns one JSON object into an AuthResult and copies only the fields that are present:
 * result_status as a string, the first element of the result_detail array, auth_status only when
 * non-empty, and lock_type with "" when absent. lock_countdown is not read and stays 0.
 */
package app.sms.auth;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class BasicResponseDeserializer implements JsonDeserializer {

    public static final BasicResponseDeserializer INSTANCE = new BasicResponseDeserializer();

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Gson's getAsJsonObject throws IllegalStateException when the body is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();

        AuthResult result = new AuthResult();

        if (jsonObject.has("result_status")) {
            result.setResultStatus(jsonObject.get("result_status").getAsString());
        }

        if (jsonObject.has("result_detail")) {
            JsonArray array = jsonObject.get("result_detail").getAsJsonArray();
            // An empty array leaves resultDetail null; for example, ["a","b"] stores "a".
            if (array.size() > 0) {
                result.setResultDetail(array.get(0).getAsString());
            }
        }

        result.setAuthStatus(null);
        if (jsonObject.has("auth_status") && !jsonObject.get("auth_status").getAsString().isEmpty()) {
            result.setAuthStatus(jsonObject.get("auth_status").getAsString());
        }

        result.setLockType(
                jsonObject.has("lock_type")
                        ? jsonObject.get("lock_type").getAsString()
                        : ""
        );

        return result;
    }
}
