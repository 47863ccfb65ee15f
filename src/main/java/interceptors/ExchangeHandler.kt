package interceptors

import okhttp3.Authenticator

/**
 * OkHttp's [Authenticator]: [authenticate] returns the next request for a response, or null for
 * none.
 */
interface ExchangeHandler : Authenticator {
    companion object {
        val EMPTY: ExchangeHandler = EmptyExchangeHandler()
    }
}
