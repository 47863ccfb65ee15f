package analytics.core

internal class DefaultStorageProvider constructor(private val storage: CookieHelper?) {
    /**
     * A null storage gives a new CookieHelper(null, 1).
     */
    fun get(): CookieHelper {
        return storage ?: CookieHelper(null, 1)
    }
}
