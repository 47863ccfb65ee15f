package app.push.util

import android.content.Context
import android.content.res.Configuration

/**
 * Device state that decides how a rich notification is drawn.
 */
object PermissionChecker {
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
