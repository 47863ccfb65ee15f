/*
 * Reports whether the app holds a runtime permission by comparing ContextCompat's check with
 * PERMISSION_GRANTED; anything else counts as denied.
 */
package app

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks of the SDKs.
 */
object PermissionChecker {
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
