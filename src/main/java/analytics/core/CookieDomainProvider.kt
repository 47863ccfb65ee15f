/*
 * Supplies the cookie domain; CookieHelper otherwise uses its fixed default.
 */
package analytics.core

/** @ignore */
abstract class CookieDomainProvider {
    abstract fun getDomain(): String
}
