/*
 * Bundles static SDK, app and device identifiers with a date formatter.
 */
package analytics.rat.tracker

import java.text.SimpleDateFormat

data class RatStaticInfo(
    val sdkInfo: Map<String, Any>,
    val appInfo: String,
    val packageName: String,
    val androidId: String,
    val guid: String,
    val dateFormat: SimpleDateFormat)
