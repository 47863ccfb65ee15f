package app

import android.content.Context
import android.content.pm.PackageManager

/**
 * The application as the SDKs see it, set up by SdkUtilsInitProvider.
 */
class SdkCore(context: Context) {
    val context: Context = context.applicationContext

    /** The app's version name; null when the package can't be read. */
    val versionName: String?
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
}
