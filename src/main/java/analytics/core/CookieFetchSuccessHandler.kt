package analytics.core

import interceptors.l0
import java.net.HttpCookie

class CookieFetchSuccessHandler(
    private val callback: ((HttpCookie?) -> Unit)?,
    private val fetcher: RpCookieFetcher
) : (l0) -> Unit {

    /**
     * The response body is ignored. The cookie is read from the store, so this passes null if the
     * response set no rp cookie.
     */
    override fun invoke(response: l0) {
        callback?.invoke(
            fetcher.findRpCookie()
        )
    }
}
