/*
 * Wraps an OkHttp client bound to a single url. It offers a bodiless GET (flush) and a plain-text
 * POST (upload), and both are sent asynchronously. Results are routed through ResponseCallback to
 * the given success and failure functions.
 */
package analytics.core

import app.network.ResponseCallback
import java.net.CookieHandler
import java.util.concurrent.TimeUnit
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HttpRequester(private val url: String, retry: Boolean, timeout: Int) : HttpRequest() {

    private val client: OkHttpClient = OkHttpClient.Builder().run {
        retryOnConnectionFailure(retry)
        // Binds to the default CookieHandler that exists at construction, so setting a new default
        // later does not change this client's cookie storage.
        cookieJar(JavaNetCookieJar(CookieHandler.getDefault()))
        // A negative timeout leaves OkHttp's default; 10000 limits the whole call to ten seconds.
        if (timeout >= 0) {
            callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
        }
        build()
    }

    /**
     * No method is set, so the builder sends a GET.
     */
    override fun flush(success: (Response) -> Unit, failure: (Exception) -> Unit) {
        val request = Request.Builder().run {
            url(url)
            build()
        }
        client.newCall(request).enqueue(ResponseCallback(success, failure))
    }

    override fun upload(body: ByteArray, success: (Response) -> Unit, failure: (Exception) -> Unit) {
        val requestBody = body.toRequestBody("text/plain; charset=UTF-8".toMediaType())
        val request = Request.Builder().run {
            url(url)
            method("POST", requestBody)
            build()
        }
        client.newCall(request).enqueue(ResponseCallback(success, failure))
    }
}
