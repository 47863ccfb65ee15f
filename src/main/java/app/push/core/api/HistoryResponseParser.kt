package app.push.core.api

import java.io.IOException
import org.json.JSONObject

/**
 * Checks a platform answer: an OAuth error, or a statusCode other than 200, is thrown.
 */
object HistoryResponseParser {
    @JvmStatic
    @Throws(IOException::class)
    fun parse(response: JSONObject): JSONObject {
        if (response.has("error") && response.has("error_description")) {
            throw IOException(response.getString("error") + ": " + response.getString("error_description"))
        }
        if (response.has("statusCode") && response.optInt("statusCode") != 200) {
            throw IOException(response.optString("statusCode") + ": " + response.optString("errorMessage"))
        }
        return response
    }
}
