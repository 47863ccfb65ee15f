package analytics.rat.tracker

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.PermissionChecker
import app.network.NetworkMonitor

/**
 * What the RAT payload reports about the device: battery, network, carriers and Wi-Fi. Values the
 * app has no permission for are left out.
 */
internal class DeviceInfo(context: Context) {
    val context: Context = context.applicationContext
    val log = RatLogger()
    val networkMonitor = NetworkMonitor(this.context).apply {
        try {
            registerCallback()
        } catch (e: Exception) {
            log.debug(e, "Failed to monitor the network")
        }
    }
    val telephonyManager = this.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val subscriptionManager =
        this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?

    /** The sticky battery broadcast, or null when there is none. */
    fun batteryStatus(): Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    fun batteryVoltage(): Int = batteryStatus()?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: -1

    fun batteryTemp(): Int = batteryStatus()?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) ?: -1

    /** The name of the network operator of that subscription. */
    fun carrierName(subscriptionId: Int): String? =
        telephonyManager?.createForSubscriptionId(subscriptionId)?.networkOperatorName

    fun activeSubscriptions(): List<SubscriptionInfo> =
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
        } else emptyList()

    /** The active subscription that does not carry the data, or -1. */
    fun subscriptionId(): Int {
        val dataSubscriptionId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SubscriptionManager.getActiveDataSubscriptionId()
        else SubscriptionManager.getDefaultDataSubscriptionId()
        return activeSubscriptions().map { it.subscriptionId }.firstOrNull { it != dataSubscriptionId } ?: -1
    }

    /** 1 on Wi-Fi, 2 on a mobile network, -1 when offline or unknown. */
    fun networkType(): Int {
        val capabilities = networkMonitor.capabilities.get() ?: return -1
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> -1
        }
    }

    fun wifiInfo(): WifiInfo? =
        if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo
        } else null
}

/** The SSID without the quotes Android puts around it. */
internal fun WifiInfo.ssid(): String? = ssid?.removeSurrounding("\"")

/** The Wi-Fi standard (API 30 and later), else null. */
internal fun WifiInfo.standard(): Int? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) wifiStandard else null
