package app.push.core.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.FormBody

/**
 * Marks one pushed message read or unread; the dates, when given, bound the history it is looked
 * up in.
 */
class HistoryRequest(
    api: HistoryApi,
    private val messageId: String?,
    private val read: Boolean,
    private val messageKey: String?,
    private val startDate: Date?,
    private val endDate: Date?
) : HistoryApi.ApiRequest(api, "POST", "pnp/history/status") {
    override fun fields(form: FormBody.Builder) {
        messageId?.let { form.add("request_id", it) }
        form.add("status", if (read) "read" else "unread")
        messageKey?.let { form.add("message_key", it) }
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        startDate?.let { form.add("start", format.format(it)) }
        endDate?.let { form.add("end", format.format(it)) }
    }
}
