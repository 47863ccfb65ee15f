package analytics.core

import java.net.HttpCookie

abstract class CookieFetcher {
    /**
     * The persistent cookie store.
     */
    abstract val cookieStore: PersistentCookieStore?

    /**
     * Fetch an `rp` cookie.
     */
    abstract fun fetchCookies(onSuccess: (HttpCookie?) -> Unit, onError: ((Exception) -> Unit)?)
}
