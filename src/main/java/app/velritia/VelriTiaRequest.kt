/*
 * Builds a Volley request through BaseRequest. The init block sets the URL, method, a JSON
 * Content-Type header and a short retry policy, and parseResponse hands the response body back
 * unchanged.
 */
package app.velritia

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import jp.co.valvilio.api.core.BaseRequest

/**
 * Implementation of [BaseRequest] that sends JSON and returns the response body as a string.
 */
internal class VelriTiaRequest(
    method: Int, url: String, listener: Response.Listener<String>,
    errorListener: Response.ErrorListener)
    : BaseRequest<String>(listener, errorListener) {

    companion object {
        private const val HEADER_CONTENT_TYPE_KEY = "Content-Type"
        private const val HEADER_CONTENT_TYPE_VALUE = "application/json"
        private const val DEFAULT_TIMEOUT_MS = 5000
        /**
         * Zero retries means a single attempt that fails after 5000 ms, so the backoff multiplier
         * of 1 never comes into play.
         */
        private const val DEFAULT_RETRIES = 0
        private const val DEFAULT_BACKOFF_MULT = 1f
    }

    init {
        setUrl(url)
        setMethod(method)
        setHeader(HEADER_CONTENT_TYPE_KEY, HEADER_CONTENT_TYPE_VALUE)
        setRetryPolicy(DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_RETRIES, DEFAULT_BACKOFF_MULT))
    }

    /**
     * No parsing: the body string goes straight to the listener, which LevelCallback.onSuccess can
     * receive as JSON text.
     */
    override fun parseResponse(response: String): String = response

}
