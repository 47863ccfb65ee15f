package app.auth.token

/**
 * Version checks of the forced update: versions are dotted numbers ("5.12.0"), compared part by
 * part, a missing part counting as 0. Both checks are true when the app must be updated, that is
 * when the app's version is below the target; an empty or missing target asks for nothing.
 */
fun isVersionAtMost(targetVersion: String?, appVersion: String?): Boolean =
    isOutdated(appVersion, targetVersion)

fun isOutdated(currentVersion: String?, requiredVersion: String?): Boolean {
    if (currentVersion.isNullOrEmpty() || requiredVersion.isNullOrEmpty()) {
        return false
    }
    val current = currentVersion.split(".").map { it.toInt() }
    val required = requiredVersion.split(".").map { it.toInt() }
    for (i in 0 until maxOf(current.size, required.size)) {
        val difference = current.getOrElse(i) { 0 } - required.getOrElse(i) { 0 }
        if (difference != 0) {
            return difference < 0
        }
    }
    return false
}
