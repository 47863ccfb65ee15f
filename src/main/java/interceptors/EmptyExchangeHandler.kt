/*
 * Answers every authentication challenge with null, so OkHttp makes no follow-up request.
 */
package interceptors

import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class EmptyExchangeHandler : ExchangeHandler {
    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }
}
