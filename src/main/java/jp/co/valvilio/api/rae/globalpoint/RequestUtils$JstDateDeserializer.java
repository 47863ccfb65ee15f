/*
 * Gson deserializer adapter in which deserialize ignores the target type and context and returns
 * whatever parseDate yields for the element, so callers see parseDate's outcome, including
 * anything it throws, unchanged.
 */
package jp.co.valvilio.api.rae.globalpoint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class RequestUtils$JstDateDeserializer implements JsonDeserializer {
    // Reads the element, then always ends by throwing a NullPointerException.
    public Date parseDate(JsonElement json) throws JsonParseException {
        json.getAsString();
        throw null;
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseDate(json);
    }
}
