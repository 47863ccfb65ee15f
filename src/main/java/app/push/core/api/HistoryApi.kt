package app.push.core.api

import app.push.core.model.MemberType
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The push platform's device and history API, built for one call with that call's credentials. The
 * access token goes in "Authorization: OAuth2 <token>", the client and the device in a form body.
 */
class HistoryApi private constructor(builder: Builder) {
    val okHttpClient: OkHttpClient = builder.okHttpClient ?: OkHttpClient()
    val deviceId: String? = builder.deviceId
    val token: String? = builder.token
    val userId: String? = builder.userId
    val domain: String = builder.domain ?: throw IllegalArgumentException("Domain not set")
    val clientId: String? = builder.clientId
    val clientSecret: String? = builder.clientSecret
    val clientType: String? = builder.clientType
    val memberType: MemberType? = builder.memberType

    class Builder {
        var okHttpClient: OkHttpClient? = null
        var deviceId: String? = null
        var token: String? = null
        var userId: String? = null
        var domain: String? = null
        var clientId: String? = null
        var clientSecret: String? = null
        var clientType: String? = null
        var memberType: MemberType? = null

        fun build() = HistoryApi(this)
    }

    /** One call of the API: its path below the domain and its own form fields. */
    abstract class ApiRequest(val api: HistoryApi, private val method: String, private val path: String) {
        open fun fields(form: FormBody.Builder) {}

        fun toRequest(): Request {
            val url = api.domain.toHttpUrl().newBuilder().addPathSegments(path)
            val builder = Request.Builder()
            api.token?.let { builder.header("Authorization", "OAuth2 $it") }
            val form = FormBody.Builder()
            api.commonFields().forEach { (name, value) -> form.add(name, value) }
            fields(form)
            return builder.url(url.build()).method(method, form.build()).build()
        }
    }

    private fun commonFields(): Map<String, String> = linkedMapOf<String, String>().apply {
        clientId?.let { put("client_id", it) }
        clientSecret?.let { put("client_secret", it) }
        deviceId?.let { put("device_id", it) }
        userId?.let { put("user_id", it) }
        if (!clientType.isNullOrEmpty()) {
            put("client_type", clientType)
            memberType?.let { put("member_type", it.value) }
        }
    }

    /** Runs the call on this thread; the caller reads and closes the body. */
    fun execute(request: ApiRequest): Response? = okHttpClient.newCall(request.toRequest()).execute()
}
