/*
 * Writes and expires the ra_uid cookie through the WebView CookieManager, and flushes after each
 * change so the change persists. The cookie domain comes from the provider passed in, or from the
 * helper's own domainProvider when that is null.
 */
package analytics.core

import android.net.Uri
import android.webkit.CookieManager

/** @ignore */
internal class CookieHelper(private val cookieManager: CookieManager = CookieManager.getInstance()) {
    internal var domainProvider = defaultDomainProvider
    fun clearUidCookie(uri: String?) {
        if (uri.isNullOrEmpty()) return
        cookieManager.setAcceptCookie(true)
        // max-age=0 makes the cookie expire at once.
        cookieManager.setCookie(uri, "ra_uid=;max-age=0")
        cookieManager.flush()
    }

    fun setUidCookie(domainProvider: CookieDomainProvider?, uid: String?, adId: String?) {
        if (uid == null) return
        val idfa = if (adId.isNullOrEmpty()) "00000000-0000-0000-0000-000000000000" else adId
        val uri = (domainProvider ?: this.domainProvider).getDomain()
        if (uri.isEmpty() || idfa == null) return
        // Example: uid u1 and adId x give ra_uid=rat_uid%3Du1%3Ba_uid%3Dx, since Uri.encode
        // escapes = and ;.
        val value = "ra_uid=${Uri.encode(java.lang.String.format("rat_uid=%s;a_uid=%s", uid, idfa))}"
        cookieManager.setCookie(uri, value)
        cookieManager.flush()
    }

    companion object {
        val defaultDomainProvider: CookieDomainProvider = object : CookieDomainProvider() {
            override fun getDomain(): String = ".tracking.example"
        }
    }
}
