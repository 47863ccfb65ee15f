/*
 * Keeps the latest CCBMessage in a LiveData, which the shop activity hands to its location
 * helpers, and builds a fixed set of HTTP security headers on request.
 */
package jp.co.valvilio.pointpartner.app.ui.shop

import java.util.HashMap
import jp.co.valvilio.pointpartner.app.ui.shop.model.CCBMessage
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PartnerShopViewModel : ViewModel() {
    var ccbMessageLiveData = MutableLiveData<CCBMessage>()

    /**
     * Set CCBMessage Type
     *
     * @param ccbMessage (CCBMessage Type)
     */
    fun setCCBMessage(ccbMessage: CCBMessage?) {
        ccbMessageLiveData.value = ccbMessage
    }

    /**
     * A new HashMap is built on each read, so no map instance is shared between callers; it always
     * holds exactly these two entries.
     */
    val httpHeaders: Map<String, String>
        get() {
            val headers: MutableMap<String, String> = HashMap()
            headers["X-XSS-Protection"] = "1; mode=block"
            headers["X-Content-Type-Options"] = "nosniff"
            return headers
        }
}
