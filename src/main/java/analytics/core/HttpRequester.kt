package analytics.core

import app.network.ResponseCallback
import interceptors.c0
import interceptors.d0
import interceptors.f0
import interceptors.h0
import interceptors.k0
import interceptors.l0
import java.net.CookieHandler
import java.util.concurrent.TimeUnit

/**
 * Only a timeout of zero or more is applied, in milliseconds; a negative value keeps the client's
 * own default. The builder takes CookieHandler.getDefault() when the class is built, so that
 * handler must already be installed.
 */
class HttpRequester(private val url: String, retry: Boolean, timeout: Int) : HttpClient() {

    private val client: f0 = f0.a().run {
        f = retry
        j = c0(CookieHandler.getDefault())
        if (timeout >= 0) {
            a(timeout.toLong(), TimeUnit.MILLISECONDS)
        }
        f0(this)
    }

    /**
     * Sends a request to url with no body. The outcome goes to success or failure through
     * ResponseCallback.
     */
    override fun flush(success: (l0) -> Unit, failure: (Exception) -> Unit) {
        val request = h0.a().run {
            i(url)
            b()
        }
        client.a(request).s(ResponseCallback(success, failure))
    }

    /**
     * POSTs the raw bytes labelled as UTF-8 plain text.
     */
    override fun upload(body: ByteArray, success: (l0) -> Unit, failure: (Exception) -> Unit) {
        val requestBody = k0.a.d(k0.Companion, body, d0.a.b("text/plain; charset=UTF-8"), 0, 0, 6)
        val request = h0.a().run {
            i(url)
            f("POST", requestBody)
            b()
        }
        client.a(request).s(ResponseCallback(success, failure))
    }
}
