package app.recaptcha

import app.secure.EncryptedPreferences

/**
 * Convenience object for storing a shared instance.
 *
 * @property sharedInstance Shared instance of Encrypted Preferences
 */
internal object SharedState {
    /**
     * Stays null until something assigns it, so readers must handle the unset case.
     */
    var sharedInstance: EncryptedPreferences? = null
}
