package app.push.sdk.core.util

import android.content.Context
import java.io.File

object ContextUtil {
    /** The path of a file of that name in the app's files directory, or null when there is none. */
    fun getFilePath(context: Context, name: String): String? =
        File(context.filesDir, name).takeIf { it.isFile }?.absolutePath
}
