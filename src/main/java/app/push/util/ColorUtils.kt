/*
 * Adds toColor to String, handing the parsing to HashUtils.parseColor.
 */
package app.push.util

object ColorUtils {
    fun String.toColor(): Int = HashUtils.parseColor(this)
}
