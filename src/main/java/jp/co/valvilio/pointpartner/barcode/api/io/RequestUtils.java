package jp.co.valvilio.pointpartner.barcode.api.io;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class RequestUtils {

    /**
     * Checks the response JSON for error message
     *
     * @param jsonObject the response JSON
     * @throws VolleyError If the JSON contains an error or the result code is not zero
     */
    public static void checkJsonError(JsonObject jsonObject) throws VolleyError {
        // see if the response is in error JSON format
        if (jsonObject.has("error") && jsonObject.has("error_description")) {
            // The error format needs both keys. A response with only one of them passes this
            // check.
            throw new RPCSDKException(jsonObject.get("error").getAsString(), jsonObject.get("error_description").getAsString());
        }

        // check the "data" field
        if (jsonObject.has("data") && jsonObject.get("data") instanceof JsonArray && jsonObject.getAsJsonArray("data").size() != 0) {
            JsonElement jsonArray = jsonObject.getAsJsonArray("data").get(0);
            if (jsonArray instanceof JsonObject && jsonArray.getAsJsonObject().has("result_code")) {
                String resultCode = jsonArray.getAsJsonObject().get("result_code").getAsString();
                // Compared as text. A numeric 0 reads as "0" and passes. Any other value,
                // including "00", throws.
                if (!"0".equals(resultCode)) {
                    throw new RPCSDKException(resultCode, "PointAPI invalid result code: " + resultCode);
                }
            }
        }
    }

    /**
     * Deserializes a boolean from its integer value, where only 1 is true.
     */
    public static class BooleanDeserializer implements JsonDeserializer<Boolean> {
        @Override
        public Boolean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Any integer other than 1, such as 2 or -1, becomes false. A non-numeric value makes
            // getAsInt throw.
            return jsonElement.getAsInt() == 1;
        }
    }
}
