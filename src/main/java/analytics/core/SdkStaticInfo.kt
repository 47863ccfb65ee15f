/*
 * Holds module versions, app info and package name, built once per InstallEventTracker.
 */
package analytics.core

internal data class SdkStaticInfo(
    val sdkInfo: Map<String, Any>,
    val appInfo: String,
    val packageName: String
)
