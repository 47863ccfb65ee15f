/*
 * Optional string parameters plus a location, all null until set.
 */
package jp.co.valvilio.pointpartner.app.ui.shop.model

data class Parameters(var platform: String? = null) {
    var version: String? = null

    var client: String? = null

    var authorized: String? = null

    var location: Location? = null
        set(value) {
            // The setter always stores a fresh Location, so assigning null leaves an empty
            // Location rather than null.
            field = Location()
            with(receiver = field) {
                this?.lat = value?.lat ?: return
                this?.lng = value?.lng ?: return
            }
        }
}
