/*
 * Event-name strings, each prefixed r_, kept as compile-time constants in a companion object.
 * Callers reference them as CCBConstants.NAME without creating an instance.
 */
package jp.co.valvilio.pointpartner.app.ui.web

class CCBConstants {
    companion object {
        const val INITIALISE_CCB : String = "r_initialise_ccb"
        const val CCB_INITIALISED : String = "r_ccb_initialised"
        const val USER_LOCATION : String = "r_user_location"
        const val STATE : String = "r_state"
        const val CLOSE_ACTION : String = "r_close_action"
        const val OPEN_EXTERNAL_BROWSER_ACTION : String = "r_open_external_browser_action"
        const val OPEN_WEBVIEW : String = "r_open_webview_action"
        const val OPEN_APP_SCREEN : String = "r_open_app_screen_action"
    }
}
