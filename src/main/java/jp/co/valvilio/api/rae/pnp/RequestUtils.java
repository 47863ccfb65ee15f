/*
 * Helpers shared by the device API requests: detecting two JSON error formats, joining parameters
 * into a query string, and parsing "key=number" filter strings into FilterType maps. Two Gson
 * deserializers build on these. One turns a JSON string into such a map, and the other reads a
 * "record" object as HistoryData.
 */
package jp.co.valvilio.api.rae.pnp;

import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.api.rae.pnp.model.FilterType;
import jp.co.valvilio.api.rae.pnp.model.HistoryData;

final class RequestUtils {

    static void checkError(JsonObject jsonObject)
            throws PnpApiException {
        // OAuth-style errors are checked first, so a body with both kinds of error reports the
        // OAuth one.
        if (jsonObject.has("error") && jsonObject.has("error_description")) {
            throw new PnpApiException(jsonObject.get("error").getAsString(),
                    jsonObject.get("error_description").getAsString());
        }
        // A statusCode of 200 or no statusCode passes. Any other code, e.g. 404, throws with
        // errorMessage, which must then be present or get returns null and the call fails.
        if (jsonObject.has("statusCode")
                && jsonObject.get("statusCode").getAsInt() != 200) {
            throw new PnpApiException(jsonObject.get("statusCode").getAsString(),
                    jsonObject.get("errorMessage").getAsString());
        }
    }

    /**
     * Make query string with key value parameter.
     *
     * @param params key value parameter
     * @return query string
     */
    static String toQueryString(final Map<String, String> params) {
        // Keys and values are appended as-is with no URL encoding, and the order follows the map's
        // iteration order. For example, a map holding a=1 and b=2 gives "a=1&b=2" or "b=2&a=1".
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (b.length() != 0) {
                b.append("&");
            }
            b.append(entry.getKey());
            b.append("=");
            b.append(entry.getValue());
        }
        return b.toString();
    }

    /**
     * Convert "key1=1&key2=2" format String into Map {@code Map<String, FilterType>}.
     *
     * @param filter String format e.g. "key1=1&key2=2"
     * @return {@code Map<String, FilterType>}
     */
    static Map<String, FilterType> parseFilterMap(final String filter) {
        Map<String, FilterType> map = new HashMap<>();
        // Empty segments are skipped, so "a=1&&b=2" and an empty filter are accepted, the latter
        // giving an empty map.
        for (String item : filter.split("&")) {
            if (item.length() == 0) {
                continue;
            }
            // Limit 2 keeps any further '=' in the value, so "a=1=2" fails the integer parse
            // rather than the length check.
            String[] keyValue = item.split("=", 2);
            if (keyValue.length != 2) {
                throw new IllegalArgumentException(
                        "Invalid data: " + filter);
            }
            try {
                // Keys are trimmed but values are not, so "a= 1" throws. A repeated key keeps its
                // last value.
                map.put(keyValue[0].trim(),
                        FilterType.fromInteger(Integer.parseInt(keyValue[1])));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Invalid data: " + filter, e);
            }
        }
        return map;
    }

    static final class PushTypeDeserializer implements JsonDeserializer {

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext unused) {
            // The JSON value must be a string in the "key1=1&key2=2" form; malformed content
            // surfaces as IllegalArgumentException.
            return parseFilterMap(json.getAsString());
        }

    }

    static class HistoryDataDeserializer implements JsonDeserializer {

        private final Gson gson;

        {
            // Built once per deserializer instance in an instance initializer; it knows only the
            // AutoParcelGson factory, not the adapters registered on the calling Gson.
            gson = new GsonBuilder().registerTypeAdapterFactory(new AutoParcelGsonTypeAdapterFactory())
                    .create();
        }

        @Override
        public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext unused) {
            // The payload is read from the nested "record" object; if it is missing, null is
            // passed to fromJson.
            JsonObject data = json.getAsJsonObject().getAsJsonObject("record");
            return gson.fromJson(data, HistoryData.class);
        }

    }

}
