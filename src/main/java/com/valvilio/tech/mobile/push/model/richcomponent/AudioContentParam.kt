/*
 * Groups the inputs for one audio rich notification; every field except timestamp may be null.
 */
package com.valvilio.tech.mobile.push.model.richcomponent

data class AudioContentParam(
    val notificationId: Int?,
    val iconId: Int?,
    val channelId: String?,
    val url: String?,
    val banner: Banner?,
    val extended: Extended?,
    val messageData: Map<String, String>?,
    val timestamp: Long,
)
