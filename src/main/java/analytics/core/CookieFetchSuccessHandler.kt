/*
 * Ignores the response body and reports whatever rp cookie the fetcher's store holds afterwards,
 * possibly null.
 */
package analytics.core

import okhttp3.Response
import java.net.HttpCookie

class CookieFetchSuccessHandler(
    private val callback: ((HttpCookie?) -> Unit)?,
    private val fetcher: RpCookieFetcher
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        callback?.invoke(
            fetcher.findRpCookie()
        )
    }
}
