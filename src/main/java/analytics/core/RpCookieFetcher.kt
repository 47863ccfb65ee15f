/*
 * Looks up and fetches the rp cookie for one url. Construction installs the cookie manager as the
 * process-wide default CookieHandler before the default requester is created, so that requester's
 * cookie jar stores response cookies there. fetchCookies checks the store first and, only when no
 * rp cookie is present, sends a GET whose success handler reads the store again.
 */
package analytics.core

import android.content.Context
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpCookie
import java.net.URI
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RpCookieFetcher(
    context: Context,
    val url: String,
    httpClient: HttpRequest? = null,
    private val cookieManager: RpCookieManager =RpCookieManager(baseUrl = url, context = context),
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : CookieFetcher() {

    private var requester: HttpRequest

    /**
     * The cookieManager's store must be a PersistentCookieStore, or this getter throws
     * ClassCastException.
     */
    override val cookieStore: PersistentCookieStore
        get() = cookieManager.cookieStore as PersistentCookieStore

    fun findRpCookie(): HttpCookie? {
        // Reads the global default rather than the injected manager, and yields null if that
        // default is not a CookieManager.
        val manager = CookieHandler.getDefault()
        if (manager is CookieManager) {
            val cookieStore = manager.cookieStore
            return try {
                val uri = URI.create(url)
                // Matches the name case-insensitively, so RP also counts. A malformed url makes
                // URI.create throw IllegalArgumentException.
                cookieStore.get(uri).find {
                    it.name.equals("rp", true)
                }
            } catch (e: IllegalArgumentException) {
                AnalyticsLog().debug("Failed to create URI from the given url", e)
                null
            }
        }
        return null
    }

    init {
        CookieHandler.setDefault(cookieManager)
        // The default requester retries on connection failure and uses a 10000 ms call timeout; an
        // injected client is used as given.
        requester = httpClient ?: HttpRequester(url, true, 10000)
    }

    override fun fetchCookies(callback: (HttpCookie?) -> Unit, failure: ((Exception) -> Unit)?) {
        CoroutineScope(coroutineContext).launch {
            // callback returns Unit, which is non-null, so the elvis branch runs only when no
            // cookie was found.
            findRpCookie()?.let {
                callback.invoke(it)
            } ?:
            requester.flush(
                CookieFetchSuccessHandler(callback, this@RpCookieFetcher),
                CookieLoadFailureHandler(failure)
            )
        }
    }

    companion object{
        internal var instance: RpCookieFetcher? = null
    }
}
