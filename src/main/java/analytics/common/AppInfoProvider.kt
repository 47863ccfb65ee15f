package analytics.common

import android.os.Build
import app.SdkRegistry
import org.json.JSONObject

/**
 * The app and platform an install event reports: app version and package, and the Android release.
 */
object AppInfoProvider {
    fun getAppInfo(): String = JSONObject().apply {
        SdkRegistry.core?.let {
            put("package", it.context.packageName)
            put("version", it.versionName)
        }
        put("os_version", Build.VERSION.RELEASE)
        put("sdk_int", Build.VERSION.SDK_INT)
    }.toString()
}
