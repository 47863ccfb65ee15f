/*
 * Builds an AuthResult from a JSON object, setting each field only when its key is present.
 * result_detail keeps only the first array element, auth_status stays null unless non-empty, and
 * lock_type defaults to "". lock_countdown is ignored and stays 0.
 */
package app.sms.auth;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public final class StatusResponseDeserializer implements JsonDeserializer {

    public static final StatusResponseDeserializer INSTANCE = new StatusResponseDeserializer();

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A body that is not a JSON object makes getAsJsonObject throw IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        AuthResult result = new AuthResult();

        if (jsonObject.has("result_status")) {
            result.setResultStatus(jsonObject.get("result_status").getAsString());
        }

        if (jsonObject.has("result_detail")) {
            JsonArray array = jsonObject.get("result_detail").getAsJsonArray();
            // With an empty array, resultDetail stays null; ["x"] stores "x".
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
