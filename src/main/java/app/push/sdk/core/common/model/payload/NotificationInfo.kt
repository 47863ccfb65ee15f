package app.push.sdk.core.common.model.payload

/**
 * What a shown rich notification was built from, kept to rebuild it when the dark mode changes.
 */
data class NotificationInfo(
    val notificationId: Int,
    val smallIconId: Int,
    val notificationStatus: Boolean,
    val data: Map<String, String>?,
    val timestamp: Long
)
