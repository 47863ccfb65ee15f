package app

/**
 * Holds the SdkCore that SdkUtilsInitProvider sets before the application starts.
 */
class SdkRegistry private constructor() {

    /** The app version the SDKs report; null until SdkUtilsInitProvider has run. */
    val version: String?
        get() = core?.versionName

    companion object {
        var core: SdkCore? = null
        val instance = SdkRegistry()
    }
}
