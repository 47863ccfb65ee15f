package interceptors

import interceptors.support.tracking.Tracker
import java.io.IOException

interface ExchangeHandler {
    /**
     * Returns the next request for [response], or null for none.
     */
    @Throws(IOException::class)
    fun exchange(referral: ReferralDetails?, response: Response): Request?

    companion object {
        val EMPTY: ExchangeHandler = EmptyExchangeHandler()

        init {
            // Created for its side effects only; the instance is not kept.
            Tracker(null, 1)
        }
    }
}
