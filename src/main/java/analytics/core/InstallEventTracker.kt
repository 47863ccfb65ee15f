/*
 * Turns the _rem_install event into an internal install payload and hands it, as JSON, to an
 * EventDispatcher backed by a local payload database. Static data (installed module versions, app
 * info and package name) is gathered once in init and reused by accept, which rejects every other
 * event name.
 */
package analytics.core

import analytics.common.AppInfoProvider
import android.content.Context
import android.os.Build
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.analytics.JsonObjectSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.HashMap
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Tracks the installation event of the SDK.
 */
internal class InstallEventTracker(
    context: Context,
    client: HttpRequest,
    url: String
) : BaseTracker() {

    private var eventDelivery: LinkListener
    private val staticInfo: SdkStaticInfo
    private val jsonMapper: Gson

    init {
        val database = PayloadDatabase(context, "database_analytics_sdk")
        val executor = Executors.newFixedThreadPool(10)
        eventDelivery = EventDispatcher(
            database, executor, client, null, context = context
        )
        // JSONObject values get a custom serializer, and HTML escaping is off, so characters like
        // < and = stay literal in the JSON.
        jsonMapper = GsonBuilder().apply {
            registerTypeAdapter(JSONObject::class.java, JsonObjectSerializer())
            disableHtmlEscaping()
        }.create()
        val map:HashMap<String,Any> = HashMap()
        // Only modules that report a non-null version are added to the map.
        for(sdk in ModuleVersions.ModuleNames.modules){
            if(ModuleVersions.getModuleVersion(context, sdk)!=null){
                map.put(sdk,ModuleVersions.getModuleVersion(context, sdk)!!)
            }
        }
        staticInfo = SdkStaticInfo(
            map,
            AppInfoProvider.getAppInfo(),
            context.packageName
        )
        eventDelivery.onResult(PriorityLevel.LOW)
    }

    override fun accept(event: Event, metaData: MetaData): Boolean {

        val payload = HashMap<String, Any>()
        if ("_rem_install" != event.name) {
            return false
        }
        payload["etype"] = "_rem_internal_install"
        payload["cp"] = HashMap<String, Any>().apply {
            put("app_info", staticInfo.appInfo)
        }
        payload["rsdks"] = staticInfo.sdkInfo
        payload["app_ver"] = metaData.appVersion
        payload["mos"] = "Android " + Build.VERSION.RELEASE
        // Divides the event time by 1000, so 1700000000123 becomes 1700000000.
        payload["ts1"] = event.time / 1000
        payload["app_name"] = staticInfo.packageName
        payload["ver"]= "9.2.0"
        payload["acc"]= 477L
        payload["aid"]= 1L

        // Returns true only after the payload has been handed to the dispatcher.
        eventDelivery.onLink(jsonMapper.toJson(payload))
        return true
    }

}
