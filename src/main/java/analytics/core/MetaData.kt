/*
 * Mutable snapshot of user, session, device, location and launch details, filled by buildMetaData
 * and read by event filters.
 */
package analytics.core

import android.app.Activity
import android.location.Location
import java.lang.ref.WeakReference
import java.util.Date

internal class MetaData {

    /**
     * Constant names must match the stored preference strings exactly, because buildMetaData maps
     * them with valueOf.
     */
    internal enum class LoginMethod {
        password,
        one_tap_login;

        companion object
    }

    internal enum class LogoutMethod {
        single,
        all;

        companion object
    }

    internal var loginMethod: LoginMethod? = null
    internal var logoutMethod: LogoutMethod? = null
    internal var userId: String? = null
    internal var advertisingId: String? = null
    /**
     * Until buildMetaData overwrites them, fields hold empty strings, null, or the construction
     * time for Dates.
     */
    internal var sessionId: String = ""
    internal var sessionStart = Date()
    internal var carrier: String? = null
    internal var location: Location? = null
    internal var appVersion: String = ""
    internal var platform: String? = null
    internal var sessionCount: Int = 0
    internal var installDate: Date = Date()
    internal var updateDate: Date = Date()
    internal var lastUpdateDate: Date = Date()
    internal var currentActivity: WeakReference<Activity>? = null
    internal var launchSource: String = ""
    internal var easyId: String? = null
    internal var referrer: String? = null
}
