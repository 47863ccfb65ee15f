package analytics.core

internal class DefaultStorageProvider constructor(private val storage: CookieHelper?) {
    /**
     * A null storage gives a new CookieHelper().
     */
    fun get(): CookieHelper {
        return storage ?: CookieHelper()
    }
}
