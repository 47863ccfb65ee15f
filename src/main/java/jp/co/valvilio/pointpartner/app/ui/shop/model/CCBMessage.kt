/*
 * Message holding an event name and a parameters object, both empty by default.
 */
package jp.co.valvilio.pointpartner.app.ui.shop.model

data class CCBMessage(
        var eventName: String = "",
) {
    var parameters: Parameters? = Parameters()
}
