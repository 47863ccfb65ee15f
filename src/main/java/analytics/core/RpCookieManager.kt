/*
 * Cookie manager that accepts cookies only from the originating server. It is backed by a
 * persistent store that wraps the default handler's store if that handler is a CookieManager, or a
 * new store otherwise.
 */
package analytics.core

import android.content.Context
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

class RpCookieManager(baseUrl: String, context: Context, defaultCookieHandler: CookieHandler? =
    CookieHandler.getDefault()) : CookieManager(
    PersistentCookieStore(
        if (defaultCookieHandler is CookieManager) defaultCookieHandler.cookieStore else CookieManager().cookieStore,
        baseUrl,
        context
    ),
    CookiePolicy.ACCEPT_ORIGINAL_SERVER
)
