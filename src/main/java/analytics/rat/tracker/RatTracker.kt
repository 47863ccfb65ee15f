/*
 * Turns app analytics events into JSON payloads and hands them to a LinkListener, possibly more
 * than once per event: once for the primary account, once per duplicate account, and once more as
 * a deep link record. At construction it builds RatStaticInfo from values that do not change for
 * the life of this instance, such as module versions, package name, Android ID and a guid stored
 * in a file. It then switches holdingPayloads on before starting the cookie fetch. From then on
 * every finished payload is queued in pendingPayloads instead of being delivered, until the flag
 * is cleared. Each call to accept runs buildPayload per account, and buildPayload adds device,
 * network, battery and screen data read at that moment to the fields chosen for the event.
 */
package analytics.rat.tracker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.WindowManager
import analytics.core.AnalyticsBase
import analytics.core.CookieFetcher
import analytics.core.LinkData
import analytics.core.LinkListener
import analytics.core.MetaData
import analytics.core.ModuleVersions
import analytics.core.ResultStatus
import analytics.core.RpCookieFetcher
import app.PermissionChecker
import analytics.common.AppInfoProvider
import com.valvilio.tech.mobile.analytics.Event
import com.valvilio.tech.mobile.analytics.JsonObjectSerializer
import com.valvilio.tech.mobile.analytics.rat.RatTrackerFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** Basic implementation of the RAT analytics API. */
internal class RatTracker(context: Context,
                          config: RatConfig,
                          eventDelivery: LinkListener) : AnalyticsBase(eventDelivery) {
    /** Basic information about the device. */
    val deviceInfo = DeviceInfo(context)
    /** Data about the device that never changes. */
    val staticInfo: RatStaticInfo
    /** Method for retrieving RP cookies. */
    var rpCookieFetcher: CookieFetcher
    /** The primary account. */
    var primaryAccount: RatTrackerFactory.Account
    /** The duplicate accounts. */
    var duplicateAccounts: List<RatTrackerFactory.Account>
    /** For polling cell info. */
    val cellularMonitor: CellInfoCollector
    /** Json Serializer. */
    var gson: Gson
    /** The last raw page name.*/
    val lastPageName: AtomicReference<String?> = AtomicReference()
    /** The pending packages is packages waiting to process then deliver into the client application.*/
    val pendingPayloads: MutableCollection<String>
    /** While set, payloads are queued in [pendingPayloads] instead of being delivered. */
    val holdingPayloads: AtomicBoolean = AtomicBoolean(false)
    /**
     * When true, buildPayload adds an "mno" map with battery voltage and temperature, baseband
     * version, up to two cells and Wi-Fi details; defaults to off.
     */
    var includeMno: Boolean = false
    /**
     * Controls only the top-level "cka" field; "deviceid_list" carries the advertising id whatever
     * this is set to.
     */
    var sendAdvertisingId: Boolean = true

    init {
        // One formatter shared by every buildPayload call; SimpleDateFormat is not thread-safe,
        // which is why its use there is wrapped in synchronized.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        // Versions of the SDK modules that are present.
        val sdkVersions = HashMap<String, Any>()
        // Only modules that report a non-null version are recorded, so absent modules leave no key
        // in the map.
        for (module in ModuleVersions.ModuleNames.modules) {
            if (ModuleVersions.getModuleVersion(context, module) != null) {
                sdkVersions[module] = ModuleVersions.getModuleVersion(context, module)!!
            }
        }
        val appInfo = AppInfoProvider.getAppInfo()
        val packageName: String = context.packageName
        val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The guid is kept in an internal file; a new one is created when it can't be read.
        val guidFileName = "${context.packageName}_rat_sdk_guid"
        val utf8 = Charset.forName("utf-8")
        // The file is read with a 36-byte limit, the length of a UUID string, so the same guid
        // survives across launches once it has been stored.
        val guid: String = try {
            String(RatUtils.readFileBytes(context, guidFileName, 36), utf8)
        } catch (e: IOException) {
            val newGuid = UUID.randomUUID().toString()
            val bytes = newGuid.toByteArray(utf8)
            try {
                // A failed write is only logged: this instance still uses newGuid, but the next
                // launch will not find the file and will make a different one.
                context.openFileOutput(guidFileName, Context.MODE_PRIVATE).use { it.write(bytes) }
            } catch (ex: IOException) {
                RatUtils.log.debug(ex, "Failed to write guid to internal cache")
            }
            newGuid
        }
        staticInfo = RatStaticInfo(sdkVersions, appInfo, packageName, androidId, guid, dateFormat)

        // Fetch cookies directly.
        val url = config.url
        val currentFetcher = RpCookieFetcher.instance
        // The shared fetcher is replaced only when there is none or its url differs from the
        // configured one, compared case-sensitively (ignoreCase is false); otherwise trackers with
        // the same url reuse one fetcher.
        if (currentFetcher == null || !currentFetcher.url.equals(url, false)) {
            RpCookieFetcher.instance = RpCookieFetcher(context, url)
        }
        rpCookieFetcher = RpCookieFetcher.instance as RpCookieFetcher
        cellularMonitor = CellInfoCollector(context)
        primaryAccount = config.primaryAccount
        duplicateAccounts = config.duplicateAccounts

        // Finally, create the json gson to be used.
        gson = GsonBuilder().apply {
            // Lets JSONObject values inside params be written through JsonObjectSerializer; with
            // HTML escaping disabled, characters such as < and = appear literally in the output.
            registerTypeAdapter(JSONObject::class.java, JsonObjectSerializer())
            disableHtmlEscaping()
        }.create()
        // Collections.synchronizedList locks on the list itself, so the
        // synchronized(pendingPayloads) block in buildPayload shares one monitor with the list's
        // own methods.
        pendingPayloads = Collections.synchronizedList(ArrayList(10))
        // Holding starts before fetchCookies is called, so any event built while the fetch is
        // running is queued rather than delivered. Both callbacks receive this tracker and the
        // delivery listener.
        holdingPayloads.set(true)
        rpCookieFetcher.fetchCookies(PendingEventsFlusher(this, eventDelivery), PendingEventsResetHandler(this, eventDelivery))
    }

    data class RatConfig(
            /** The endpoint url for sending events. */
            val url: String,
            /** Primary (rat) account. */
            val primaryAccount: RatTrackerFactory.Account,
            /** Duplicate account. */
            val duplicateAccounts: List<RatTrackerFactory.Account>
    )

    /**
     * Returns false at once if the primary account fails isAccountValid, and then nothing is sent
     * for any account. Only the primary call passes withDeeplink = true, so a deep link payload is
     * produced at most once per event. The result is true only when the primary payload succeeded
     * and no duplicate account was invalid or failed. Example: primary valid, duplicate A excludes
     * the event, duplicate B builds fine, so the result is true.
     */
    override fun accept(event: Event, metaData: MetaData): Boolean {
        if (!isAccountValid(primaryAccount)) {
            return false
        }
        // Construct and send the Payload
        val acceptedEvent = buildPayload(event, metaData, primaryAccount, true)

        // Send duplicate accounts if present.
        var sendAccounts = true
        for (account in duplicateAccounts) {
            if (!isAccountValid(account)) {
                // An invalid duplicate marks the whole call as failed, but the loop goes on so the
                // remaining duplicates still get their payloads.
                sendAccounts = false
                continue
            }
            val isListedAccount = account.excludedEvents.contains(event.name)
            // An account whose excludedEvents list contains the event name is skipped and gets no
            // payload, but this does not count as a failure.
            if (isListedAccount || buildPayload(event, metaData, account, false)) {
                continue
            } else {
                sendAccounts = false
            }
        }
        return acceptedEvent && sendAccounts
    }

    /**
     * Writes one SIM's cell fields under keys prefixed with prefix, such as "sim1_mcc". The "_cgi"
     * key is filled only when mcc, mnc, lac and cellId are all non-null. Example: 440, 10, 1234,
     * 5678 gives "440-10-1234-5678"; if any of them is null, the value is null.
     */
    fun putCellInfo(map: HashMap<String, Any?>, prefix: String, cell: CellRecord) {
        map["${prefix}_mcc"] = cell.mcc
        map["${prefix}_mnc"] = cell.mnc
        map["${prefix}_pcell_id"] = cell.nullIfMaxInt(cell.pci)
        map["${prefix}_cell_id"] = cell.cellId
        map["${prefix}_loc_id"] = cell.lac
        map["${prefix}_cgi"] =
                if (cell.mcc == null || cell.mnc == null || cell.lac == null || cell.cellId == null) null
                else "${cell.mcc}-${cell.mnc}-${cell.lac}-${cell.cellId}"
        map["${prefix}_signal_pow"] = cell.nullIfMaxInt(cell.signalStrength)
        map["${prefix}_signal_qual"] = cell.nullIfMaxInt(cell.rsrq)
        map["${prefix}_ecno"] = cell.nullIfMaxInt(cell.ecNo)
        map["${prefix}_rssi"] = cell.nullIfMaxInt(cell.rssi)
        map["${prefix}_sinr"] = cell.nullIfMaxInt(cell.rssnr)
    }

    /** Attempts to retrieve a key value which is assumed to be of type long, but could be
     * [Int], [Long] or some [String] value which can be converted to an [Int]. If the param
     * is unreadable or not provided in the HashMap, `null` will be returned. */
    fun getLongValue(map: MutableMap<String, Any?>, key: String): Long? {
        // A missing key and a key mapped to null both return null; callers treat that as 0.
        val value = map[key] ?: return null
        return when (value) {
            is Int -> value.toLong()
            is Long -> value
            is String -> try {
                // The parsed Int is written back into the map, replacing the String. Example: "42"
                // leaves 42 in the map and returns 42L. A numeric string outside Int range, such
                // as "3000000000", fails toInt and returns null.
                value.toInt().also { map[key] = it }.toLong()
            } catch (ex: NumberFormatException) {
                log.warn("The key \"$key\" was set to an invalid value of \"$value\". It must be a value which can be converted to an integer.")
                null
            }
            else -> {
                log.warn("The value for key \"$key\" is an invalid type. It must be an integer, long," +
                        "or a String which can be converted to an integer.")
                null
            }
        }
    }

    /** Checks if the account credentials is valid and loggable. If invalid, the event will be rejected. */
    fun isAccountValid(account: RatTrackerFactory.Account): Boolean {
        // Both ids must be strictly positive; zero or a negative value rejects the account.
        val accountId = account.accountId.toLong()
        val appId = account.applicationId.toLong()
        return accountId > 0 && appId > 0
    }

    fun hasParameter(event: Event, key: String): Boolean {
        // The value's toString() must be non-empty; a key mapped to null gives "null" and so
        // counts as present.
        return event.parameters.containsKey(key) && event.parameters[key].toString().isNotEmpty()
    }

    /**
     * Builds the JSON payload and queues or delivers it.
     *
     * @return false if event validation or payload creation fails
     */
    fun buildPayload(event: Event, metaData: MetaData, account: RatTrackerFactory.Account, withDeeplink: Boolean): Boolean {
        // Starts params with etype set to the event name and lets the when block add
        // event-specific fields. It then adds shared session, device, network and account fields,
        // serializes the result and either queues or delivers it. The result is false when the
        // event name is not handled, when _rem_push_cv lacks its parameters, or when serialization
        // or delivery throws.
        var customPayload: Map<String, Any?>? = null
        val now = Date()
        var deepLinkPayload: String? = null
        val params = HashMap<String, Any?>()
        // Event type name
        params["etype"] = event.name
        var refModel: LinkData? = null

        // Any branch that sets customPayload has it stored as "cp" after the when. The _rem_visit
        // branch writes "cp" directly and leaves customPayload null, so that value is not
        // overwritten.
        when (event.name) {
            "_rem_visit" -> {
                params["etype"] = "pv"
                // A LinkData under "ref_model" marks the visit as coming from another app. Without
                // one, the visit is treated as an in-app page view.
                refModel = event.parameters["ref_model"] as LinkData?
                if (refModel == null) {
                    var pageName = event.parameters["page_id"] as String?
                    val activity: Activity? = metaData.currentActivity?.get()
                    if (pageName == null && activity != null) {
                        // With no "page_id" parameter the page name falls back to the current
                        // activity's class name; if neither exists, "pgn" is null.
                        pageName = activity::class.java.name
                    }
                    params["pgn"] = pageName

                    // Get the previous page name.
                    val lastPageName = this.lastPageName.get()
                    if (lastPageName != null) {
                        params["ref"] = lastPageName
                    }
                    this.lastPageName.set(pageName)

                    val cp = HashMap<String, Any?>()
                    cp["ref_type"] = metaData.launchSource
                    if (activity != null && activity.title != null) {
                        cp["title"] = activity.title
                    }
                    params["cp"] = cp
                } else {
                    // For an external visit, the source package becomes "ref". Link and component
                    // are added only when non-empty. The LinkData parameters are merged last, so
                    // they can overwrite "ref_type", "ref_link" or "ref_comp".
                    params["ref"] = refModel.packageName
                    val cp = HashMap<String, Any?>().apply {
                        put("ref_type", "external")
                        if (refModel.link.isNotEmpty()) put("ref_link", refModel.link)
                        if (refModel.component.isNotEmpty()) put("ref_comp", refModel.component)
                        refModel.parameters?.let { putAll(it) }
                    }
                    params["cp"] = cp
                }
            }
            "_rem_init_launch", "_rem_end_session", "_rem_discover_discoverpreview_visit",
            "_rem_discover_discoverpage_visit", "_rem_discover_discoverpreview_showmore" -> {
            }
            "_rem_iam_impressions" -> {
                // Keys are put even when absent from the event, so a missing value appears as null
                // in "cp".
                customPayload = hashMapOf<String, Any?>().apply {
                    put("impressions", event.parameters["impressions"])
                    put("campaign_id", event.parameters["campaign_id"])
                    put("subscription_id", event.parameters["subscription_id"])
                }
            }
            "_rem_login" -> {
                if (metaData.loginMethod != null) {
                    customPayload = hashMapOf("login_method" to metaData.loginMethod.toString())
                }
            }
            "_rem_logout" -> {
                if (metaData.logoutMethod != null) {
                    customPayload = hashMapOf("logout_method" to metaData.logoutMethod.toString())
                }
            }
            "_rem_discover_discoverpage_redirect", "_rem_discover_discoverpreview_redirect" -> {
                // Unlike the impressions case, a key is added only when the event has it, so "cp"
                // can be an empty map.
                customPayload = HashMap<String, Any?>().apply {
                    if (event.parameters.containsKey("prApp")) {
                        put("prApp", event.parameters["prApp"])
                    }
                    if (event.parameters.containsKey("prStoreUrl")) {
                        put("prStoreUrl", event.parameters["prStoreUrl"])
                    }
                }
            }
            "_rem_discover_discoverpreview_tap", "_rem_discover_discoverpage_tap" -> {
                if (event.parameters.containsKey("prApp")) {
                    // With no "prApp" the event is still sent, just without "cp".
                    customPayload = hashMapOf("prApp" to event.parameters["prApp"])
                }
            }
            "_rem_push_notify" -> {
                // Set the event params if the registration of push id is successful
                if (hasParameter(event, "tracking_id")) {
                    // Without a non-empty "tracking_id" the event is still sent, but with no "cp".
                    customPayload = hashMapOf("push_notify_value" to event.parameters["tracking_id"])
                }
            }
            "_rem_push_received" -> {
                if (hasParameter(event, "tracking_id")) {
                    customPayload = hashMapOf<String, Any?>().apply {
                        put("push_notify_value", event.parameters["tracking_id"])
                        if (event.parameters.containsKey("push_request_id")) {
                            put("push_request_id", event.parameters["push_request_id"])
                        }
                    }
                }
            }
            "_rem_push_auto_register", "_rem_push_auto_unregister" -> {
                val eventParams = listOf("deviceId", "pnpClientId")
                // "cp" is set only when both deviceId and pnpClientId pass hasParameter; if either
                // is missing, the event goes out without "cp".
                if (hasParameter(event, eventParams[0]) && hasParameter(event, eventParams[1])) {
                    customPayload = hashMapOf<String, Any?>().apply {
                        put(eventParams[0], event.parameters[eventParams[0]])
                        put(eventParams[1], event.parameters[eventParams[1]])
                    }
                }
            }
            "_rem_push_cv" -> {
                // This is the only named event that is rejected outright when its parameters are
                // missing; for accept, that counts as a failure for the account.
                if (!(hasParameter(event, "push_request_id") && hasParameter(event, "push_cv_action"))) return false
                customPayload = hashMapOf<String, Any?>().apply {
                    put("push_request_id", event.parameters["push_request_id"])
                    put("push_cv_action", event.parameters["push_cv_action"])
                }
            }
            "_rem_install" -> {
                // Only install events carry "rsdks", the module version map gathered at
                // construction.
                customPayload = hashMapOf("app_info" to staticInfo.appInfo)
                params["rsdks"] = staticInfo.sdkInfo
            }
            "_rem_update" -> {
                // The day counts come from RatUtils.daysBetween with the stored date and the Date
                // taken at the start of this call.
                customPayload = hashMapOf(
                    "previous_version" to metaData.platform,
                    "launches_since_last_upgrade" to metaData.sessionCount,
                    "days_since_last_upgrade" to RatUtils.daysBetween(metaData.lastUpdateDate, now)
                )
            }
            "_rem_launch" -> {
                customPayload = hashMapOf(
                    "days_since_first_use" to RatUtils.daysBetween(metaData.installDate, now),
                    "days_since_last_use" to RatUtils.daysBetween(metaData.updateDate, now)
                )
            }
            else -> {
                // Check if its a "user" event. If the event does not start with the prefix rat. or _ we NO-OP
                if (event.name.startsWith("rat.")) {
                    // Prefixed by rat.
                    params.remove("etype")
                    // replace removes every "rat." in the name, not just the prefix. Example:
                    // "rat.a.rat.b" becomes "a.b".
                    params["etype"] = event.name.replace("rat.", "")
                    // The user's parameters go to the top level and can set "acc", "aid", "userid"
                    // or "easyid". The checks further down keep those values, but other shared
                    // fields written later, such as "ltm" or "ua", overwrite keys of the same
                    // name.
                    params.putAll(event.parameters)
                } else if (event.name.isNotEmpty() && event.name[0] == '_') {
                    // Normal internal event.
                    if (event.parameters.isNotEmpty()) {
                        // For other underscore events, the parameter map is passed through as "cp"
                        // unchanged; an empty map leaves "cp" out.
                        customPayload = event.parameters
                    }
                } else {
                    // No ops for any events not starting with _ or rat.
                    return false
                }
            }
        } // when
        customPayload?.let { params["cp"] = it }
        // The lock on the shared formatter keeps concurrent buildPayload calls from corrupting
        // each other's output.
        val sessionStartTs: String = synchronized(staticInfo.dateFormat) {
            return@synchronized staticInfo.dateFormat.format(metaData.sessionStart)
        }
        params["ltm"] = sessionStartTs
        params["cks"] = metaData.sessionId // session id
        params["ckp"] = metaData.carrier
        params["gas"] = metaData.referrer
        params["app_ver"] = metaData.appVersion
        // The map's value type comes from metaData.advertisingId, and the Android ID and guid are
        // then stored in it.
        val deviceIdList = hashMapOf("advertising_id" to metaData.advertisingId)
        deviceIdList["android_id"] = staticInfo.androidId
        deviceIdList["guid"] = staticInfo.guid
        params["deviceid_list"] = deviceIdList
        params["ua"] = "${staticInfo.packageName}/${metaData.appVersion}"
        // Add location data if present.
        metaData.location?.let {
            params["loc"] = hashMapOf(
                "long" to it.longitude,
                "lat" to it.latitude,
                "speed" to it.speed,
                "accu" to it.accuracy,
                "altitude" to it.altitude,
                "tms" to it.time
            )
        }
        if (sendAdvertisingId) {
            // Add the advertising id.
            params["cka"] = metaData.advertisingId
        }
        // A "userid" already set by a "rat." event's parameters is not replaced.
        if (metaData.userId != null && params["userid"] == null) {
            params["userid"] = metaData.userId
        }

        // Battery level in percent, empty when unknown.
        val batteryIntent: Intent? = deviceInfo.batteryStatus()
        var scale = -1
        val level: Double
        if (batteryIntent != null) {
            level = batteryIntent.getIntExtra("level", -1).toDouble()
            scale = batteryIntent.getIntExtra("scale", -1)
        } else {
            level = -1.0
        }
        // A percent value is produced only when the intent gave a non-negative level and a
        // positive scale; otherwise the field is an empty string. Example: level 45, scale 50
        // gives 90.0, sent as "90.0".
        val battery = if (level >= 0.0 && scale > 0) level * 100 / scale else -1.0
        params["mbat"] = if (battery == -1.0) "" else battery.toString()

        // Time zone offset in hours.
        val timeInMillis = Calendar.getInstance().timeInMillis
        // getOffset returns milliseconds for the current instant, daylight saving included;
        // dividing by 3600000 gives hours. Example: 19800000 ms gives 5.5.
        params["tzo"] = Calendar.getInstance().timeZone.getOffset(timeInMillis).toFloat() / 3600000

        // Screen resolution.
        val windowManager = deviceInfo.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val sdkInt = Build.VERSION.SDK_INT
        var width = 0
        var height = 0
        // From API 30 the size comes from the current window bounds, and on older versions from
        // the default display. With no WindowManager both stay 0 and "res" is "0x0".
        if (sdkInt >= 30) {
            val bounds: Rect? = windowManager?.currentWindowMetrics?.bounds
            if (bounds != null) {
                width = bounds.width()
                height = bounds.height()
            }
        } else {
            val display = windowManager?.defaultDisplay
            if (display != null) {
                width = display.width
                height = display.height
            }
        }
        params["res"] = "${width}x$height"
        params["mos"] = "Android " + Build.VERSION.RELEASE
        val orientation = deviceInfo.context.resources.configuration.orientation
        // Orientation values other than 1 and 2 are sent as 0.
        params["mori"] = when (orientation) {
            1 -> 1
            2 -> 2
            else -> 0
        }
        val deviceLanguage: String = deviceInfo.context.resources.configuration.locale.toString()
        params["dln"] = deviceLanguage
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        // The manufacturer is prepended only when the model does not already start with it,
        // compared case-sensitively. Example: "Google" with "Pixel 7" gives "Google Pixel 7".
        params["model"] = if (!model.startsWith(manufacturer)) "$manufacturer $model" else model
        val batteryState = deviceInfo.batteryStatus()?.getIntExtra("status", -1) ?: -1
        // A battery status of 2 or 5 gives 1; any other value, or no battery intent, gives 0.
        params["powerstatus"] = if (batteryState == 2 || batteryState == 5) 1 else 0
        params["online"] = deviceInfo.networkMonitor.isAvailable
        // The subscription id for the carrier name comes from the active data subscription on API
        // 30+ and from the default data subscription before that.
        params["mcn"] = deviceInfo.carrierName(
                if (sdkInt >= 30) SubscriptionManager.getActiveDataSubscriptionId()
                else SubscriptionManager.getDefaultDataSubscriptionId())

        // Carrier name of the second SIM, if any.
        var secondCarrier: String? = ""
        // "mcnd" stays an empty string unless more than one subscription is active and
        // READ_PHONE_STATE is granted.
        if (deviceInfo.activeSubscriptions().size > 1) {
            if (!PermissionChecker.hasPermission(deviceInfo.context, "android.permission.READ_PHONE_STATE")) {
                deviceInfo.log.info("Application does not have READ_PHONE_STATE Permission")
            } else {
                secondCarrier = deviceInfo.carrierName(deviceInfo.subscriptionId())
            }
        }
        params["mcnd"] = secondCarrier
        val networkType = deviceInfo.networkType()
        // -1 from networkType is sent as an empty string; any other value is sent as the number.
        params["mnetw"] = if (networkType == -1) "" else networkType

        // Detailed network type.
        val capabilities = deviceInfo.networkMonitor.capabilities.get()
        // Starts at 5 and keeps that value only when the data network type is NR. Every other path
        // sets 1, 3, 4 or -1, and -1 becomes an empty "mnetwd".
        var networkDetail = 5
        if (PermissionChecker.hasPermission(deviceInfo.context, "android.permission.ACCESS_NETWORK_STATE") && capabilities != null) {
            // Wi-Fi transport wins over any cellular state.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkDetail = 1
            } else if (deviceInfo.activeSubscriptions().size > 1) {
                if (!PermissionChecker.hasPermission(deviceInfo.context, "android.permission.READ_PHONE_STATE")) {
                    deviceInfo.log.info("Application does not have READ_PHONE_STATE Permission")
                    networkDetail = -1
                } else {
                    val subscriptionId = deviceInfo.subscriptionId()
                    if (!PermissionChecker.hasPermission(deviceInfo.context, "android.permission.READ_PHONE_STATE")) {
                        deviceInfo.log.info("Application does not have READ_PHONE_STATE Permission")
                        networkDetail = -1
                    } else {
                        val dataNetworkType = deviceInfo.telephonyManager
                                ?.createForSubscriptionId(subscriptionId)
                                ?.dataNetworkType
                        // A null telephonyManager makes dataNetworkType null, which falls to the
                        // else case and gives -1.
                        when (dataNetworkType) {
                            TelephonyManager.NETWORK_TYPE_UMTS,
                            TelephonyManager.NETWORK_TYPE_HSUPA,
                            TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A,
                            TelephonyManager.NETWORK_TYPE_EVDO_B,
                            TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_HSPAP,
                            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> networkDetail = 3
                            TelephonyManager.NETWORK_TYPE_LTE -> networkDetail = 4
                            TelephonyManager.NETWORK_TYPE_NR -> {
                                // Keeps the default value.
                            }
                            else -> networkDetail = -1
                        }
                    }
                }
            } else {
                networkDetail = -1
            }
        } else {
            deviceInfo.log.info("Application does not have ACCESS_NETWORK_STATE Permission or device is offline.")
            // Also reached when the permission is granted but no network capabilities are stored,
            // for example while offline.
            networkDetail = -1
        }
        params["mnetwd"] = if (networkDetail == -1) "" else networkDetail

        // Integer division drops the remainder of event.time. Example: 1700000000123 gives
        // 1700000000.
        params["ts1"] = event.time / 1000
        params["app_name"] = staticInfo.packageName
        params["ver"] = "9.2.0"
        // Add the account data if there were no overrides.
        if ((getLongValue(params, "acc") ?: 0L) <= 0L) {
            params["acc"] = account.accountId
        }
        if ((getLongValue(params, "aid") ?: 0L) <= 0L) {
            params["aid"] = account.applicationId
        }
        // An "easyid" already supplied by a "rat." event wins over the one in metaData.
        if (!metaData.easyId.isNullOrEmpty() && params["easyid"] == null) {
            params["easyid"] = metaData.easyId
        }

        // Include modem information if enabled.
        if (includeMno) {
            params["mno"] = HashMap<String, Any?>().also { map ->
                // Battery voltage
                map["device_mbat_volt"] = deviceInfo.batteryVoltage()
                // Battery temperature
                map["device_mbat_temp"] = deviceInfo.batteryTemp()
                // Baseband version
                map["device_baseband"] = Build.getRadioVersion()
                // Only the first two collected cells are reported, as sim1 and sim2; extra entries
                // are ignored, and with fewer cells the matching keys are simply absent.
                val cells = cellularMonitor.collectCells()
                cells.getOrNull(0)?.let { putCellInfo(map, "sim1", it) }
                cells.getOrNull(1)?.let { putCellInfo(map, "sim2", it) }
                deviceInfo.wifiInfo()?.let { wifi ->
                    map["wifi_ssid"] = wifi.ssid()
                    map["wifi_rssi"] = wifi.rssi
                    map["wifi_standard"] = wifi.standard()
                }
            }
        }

        try {
            // Send the payload as part of the analytics event.
            val payload = gson.toJson(params)
            // The deep link copy reuses every other field of the main payload but replaces etype,
            // acc and aid with the LinkData source values. It is made only for external visits on
            // the primary account.
            if (refModel != null && withDeeplink) {
                params["etype"] = "deeplink"
                params["acc"] = refModel.sourceType
                params["aid"] = refModel.sourceId
                deepLinkPayload = gson.toJson(params)
            }
            // Checking holdingPayloads and adding to the list happen under one lock on
            // pendingPayloads, so a change to the flag can't fall between the check and the add.
            // The deep link payload always follows its main payload.
            synchronized(pendingPayloads) {
                if (holdingPayloads.get()) {
                    pendingPayloads.add(payload)
                    deepLinkPayload?.let { pendingPayloads.add(it) }
                } else {
                    // Delivery happens while the list lock is held, so onLink runs before any
                    // thread waiting on pendingPayloads can add to or read the list.
                    eventDelivery.onLink(payload)
                    deepLinkPayload?.let { eventDelivery.onLink(it) }
                }
            }
            return true
        } catch (e: Exception) {
            // Any exception from serialization or delivery drops the event for this account, and
            // false is returned.
            log.error(e, "The ${event.name} event is discarded due to unexpected payload creation issue.")
        }
        return false
    }

    companion object {
        val instance3: RatTracker? = null
        /**
         * Shared by every instance; getLongValue and buildPayload log through it.
         */
        val log = RatLogger()
        val zeroSampler = object : ResultStatus() {
            override val code = 0
        }
    }
}
