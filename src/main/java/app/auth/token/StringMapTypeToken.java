/*
 * Captures the generic type Map<String, String> so Gson can deserialize JSON objects into string
 * maps.
 */
package app.auth.token;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
