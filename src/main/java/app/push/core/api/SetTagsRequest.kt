package app.push.core.api

import app.push.core.model.TagsRequestBody
import okhttp3.FormBody

/**
 * Registers the device with its tags (the set_tags request the manager builds).
 */
class SetTagsRequest(api: HistoryApi, private val body: TagsRequestBody) :
    HistoryApi.ApiRequest(api, "POST", "pnp/device/register") {
    override fun fields(form: FormBody.Builder) {
        form.add("request", body.request)
        body.previousDeviceId?.let { form.add("previous_device_id", it) }
    }
}
