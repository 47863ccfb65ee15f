package analytics.core

import java.net.HttpCookie

abstract class CookieFetcher {
    /**
     * The persistent cookie store.
     */
    abstract fun getCookieStore2(): PersistentCookieStore?

    /**
     * Fetch an `rp` cookie.
     */
    abstract fun fetchCookies(onSuccess: (HttpCookie) -> Unit, onError: (Exception) -> Unit)
}
