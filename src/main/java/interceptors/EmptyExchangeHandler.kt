package interceptors

class EmptyExchangeHandler : ExchangeHandler {
    override fun exchange(referral: ReferralDetails?, response: Response): Request? {
        return null
    }
}
