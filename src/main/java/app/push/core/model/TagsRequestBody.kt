package app.push.core.model

/**
 * The set_tags request (JSON) and the hashed id of the device registered before, if any.
 */
data class TagsRequestBody(val request: String, val previousDeviceId: String?)
