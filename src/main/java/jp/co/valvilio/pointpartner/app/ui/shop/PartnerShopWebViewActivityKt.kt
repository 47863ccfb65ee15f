@file:JvmName("PartnerShopWebViewActivityKt")

package jp.co.valvilio.pointpartner.app.ui.shop

/**
 * Matched in onRequestPermissionsResult. Results with any other request code are ignored there.
 */
const val MY_PERMISSIONS_REQUEST_LOCATION = 1
