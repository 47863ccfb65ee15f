package jp.co.valvilio.pointpartner.app.ui.shop

/**
 * The activity implements this by passing LocationManager and its view model to
 * operateLocationPermission.
 */
interface PartnerShopWebViewInterface {
    /**
     * Check if location setting is allowed.
     */
    fun checkLocationSetting()
}
