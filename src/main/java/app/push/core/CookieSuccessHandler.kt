/*
 * Passes the fetched cookie's value, or null if absent, to the target's listener.
 */
package app.push.core

import java.net.HttpCookie

internal class CookieSuccessHandler(private val pushDeviceTarget: PushDeviceTarget) : Function1<HttpCookie?, Unit> {

    override fun invoke(cookie: HttpCookie?) {
        pushDeviceTarget.listener?.onTokenReceived(cookie?.value)
    }
}
