/*
 * Wraps a CookieStore so the `rp` cookie survives app restarts. Each added `rp` cookie is also
 * saved, with its URI, as Gson JSON in private SharedPreferences. The init block adds a saved one
 * back into the delegate. All other calls pass straight through to the delegate. When
 * allowAllCookies is false, reads for hosts other than the base host leave out `rp` and `rat_v`.
 */
package analytics.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI

open class PersistentCookieStore(private val delegate: CookieStore, baseUrl: String, context: Context):
    CookieStore by delegate {
    /**
     * Preference store for saving `rp` cookies between app starts
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("rakuten_analytics_cookie_store", Context.MODE_PRIVATE)

    private val json = Gson()
    /**
     * Compared exactly with each request URI's host in get.
     */
    private val baseHost = URI.create(baseUrl).host
    /**
     * Defaults to true, so get returns every cookie unless a caller switches this off.
     */
    var allowAllCookies = true

    init {
        val rpCookie = preferences.getString("rp_cookie", null)
        val rpCookieURL = preferences.getString("rp_cookie_URL", null)
        // Restores only when both keys exist; add and remove write and clear them together.
        if (rpCookie != null && rpCookieURL != null) {
            val uri = URI.create(rpCookieURL)
            val httpCookie = json.fromJson(rpCookie, HttpCookie::class.java)
            delegate.add(uri, httpCookie)
        }
    }
    override fun add(uri: URI, httpCookie: HttpCookie) {
        // The name match ignores case. Each new `rp` cookie overwrites the saved one, so only the
        // latest is restored.
        val isRpCookie = httpCookie.name.equals("rp", true)
        if (isRpCookie) {
            preferences.edit()
                .putString("rp_cookie_URL", uri.toString())
                .putString("rp_cookie", json.toJson(httpCookie))
                .apply()
        }
        delegate.add(uri, httpCookie)
    }
    /**
     * The saved copy is cleared whether or not the delegate actually held this cookie.
     */
    override fun remove(uri: URI, httpCookie: HttpCookie): Boolean {
        if (httpCookie.name.equals("rp", true)) {
            preferences.edit()
                .remove("rp_cookie")
                .remove("rp_cookie_URL")
                .apply()
        }
        return delegate.remove(uri, httpCookie)
    }
    /**
     * clear() empties the whole preference file, not just the `rp` keys.
     */
    override fun removeAll(): Boolean {
        // Clear all SharedPreference values before delegate proceeds as it is
        preferences.edit().clear().apply()
        return delegate.removeAll()
    }
    override fun get(uri: URI): List<HttpCookie> {
        val cookies = delegate.get(uri)

        // Unless all cookies are allowed, hosts other than the base host get no `rp` or `rat_v` cookies
        return if (allowAllCookies || uri.host == baseHost) cookies else
            cookies.filter {
                !"rp".equals(it.name, true) && !"rat_v".equals(it.name, true)
            }
    }
}
