/*
 * Builds one CellRecord per SIM slot from the registered serving cells reported by the telephony
 * service. collectCells needs location and phone-state permissions and an enabled GPS or network
 * location provider. For each slot with an active subscription, it picks a registered cell from
 * getAllCellInfo. On API 29 and above it also requests a per-subscription update, whose listener
 * writes into primaryCell or secondaryCell. toCellRecord then maps the technology-specific
 * identity and signal fields onto the shared record.
 */
package analytics.rat.tracker

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoTdscdma
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.PermissionChecker

/**
 * Collects the registered cell of each active SIM slot.
 */
internal class CellInfoCollector(context: Context) {
    private val logger = RatLogger()
    private val appContext: Context = context.applicationContext
    /**
     * Both managers may be null; every use goes through a safe call, so a missing service yields
     * null entries.
     */
    private val telephonyManager = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val subscriptionManager = appContext
        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?

    private var primaryCell: CellInfo? = null
    /**
     * collectCells sets this from getAllCellInfo, and CellInfoListener overwrites it whenever a
     * requested update arrives; toCellRecord reads whatever value is present at that moment.
     */
    private var secondaryCell: CellInfo? = null

    /**
     * Always returns exactly two entries, index 0 for SIM slot 0 and index 1 for slot 1. An entry
     * is null when permissions, location providers, the SIM or the cell type rule out a record.
     */
    fun collectCells(): List<CellRecord?> {
        val canCollectCellInfo = if (!PermissionChecker.hasPermission(appContext, ACCESS_FINE_LOCATION) ||
            !PermissionChecker.hasPermission(appContext, READ_PHONE_STATE)
        ) {

            logger.debug("Cannot collect cell info as app does not have ACCESS_FINE_LOCATION &READ_PHONE_STATE permissions.")
            false
        } else {
            true
        }

        // Both early returns keep the same two-entry shape as the success path.
        if (!canCollectCellInfo) return listOf(null, null)

        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            return listOf(null, null)
        }

        // Only registered serving cells are kept. If the manager or the list is null, allCellInfo
        // is null and both slots get null.
        val allCellInfo = telephonyManager?.allCellInfo
                ?.filter { it.isRegistered }

        // Slot 0 takes the first registered cell, slot 1 the last one
        val cell1 = if (hasActiveSim(0)) {
            primaryCell = allCellInfo?.firstOrNull()
            // requestCellInfoUpdate returns before the update is delivered, so the record built on
            // the next line may still come from getAllCellInfo.
            if (SDK_INT >= Build.VERSION_CODES.Q) refreshCellInfo(slot = 0)
            primaryCell?.toCellRecord()
        } else {
            null
        }
        val cell2 = if (hasActiveSim(1)) {
            // With only one registered cell [A], lastOrNull returns the same cell as firstOrNull,
            // so two active SIMs both report A; with [A, B], slot 1 gets B.
            secondaryCell = allCellInfo?.lastOrNull()
            if (SDK_INT >= Build.VERSION_CODES.Q) refreshCellInfo(slot = 1)
            secondaryCell?.toCellRecord()
        } else {
            null
        }
        return listOf(cell1, cell2)
    }

    private fun hasActiveSim(slot: Int): Boolean =
        subscriptionManager?.getActiveSubscriptionInfoForSimSlotIndex(slot) != null

    /**
     * Int.MAX_VALUE is the platform's unavailable value, and cell ids equal to it become null
     * here. Types other than CDMA, WCDMA, LTE, TD-SCDMA and NR give null. So do TD-SCDMA and NR
     * below API 29, which fall to the outer else.
     */
    private fun CellInfo.toCellRecord(): CellRecord? {
        return when {
            // CDMA
            this is CellInfoCdma -> {
                val id = cellIdentity
                CellRecord().apply {
                    // CellIdentityCdma exposes no MCC or MNC, so the system id and network id fill
                    // those fields.
                    mcc = id.systemId.toString()
                    mnc = id.networkId.toString()
                    cellId = if (id.basestationId != Int.MAX_VALUE) id.basestationId.toLong() else null
                }
            }
            // 3G
            this is CellInfoWcdma -> {
                val cellIdentity = cellIdentity
                val signalStrength = cellSignalStrength
                CellRecord().apply {
                    // Requires API 28
                    if (SDK_INT >= Build.VERSION_CODES.P) {
                        // mccString and mncString keep leading zeros; the integer path below turns
                        // an MNC of "01" into "1".
                        mcc = cellIdentity.mccString
                        mnc = cellIdentity.mncString
                    } else {
                        mcc = cellIdentity.mcc.toString()
                        mnc = cellIdentity.mnc.toString()
                    }
                    cellId = if (cellIdentity.cid != Int.MAX_VALUE) cellIdentity.cid.toLong() else null
                    // The scrambling code is stored as pci; an unavailable lac is left as
                    // Int.MAX_VALUE for CellRecord's getter to null.
                    pci = cellIdentity.psc
                    lac = cellIdentity.lac
                    this.signalStrength = signalStrength.dbm
                    if (SDK_INT >= Build.VERSION_CODES.R) {
                        ecNo = signalStrength.ecNo
                    }
                }
            }
            // 4G
            this is CellInfoLte -> {
                val cellIdentity = cellIdentity
                val signalStrength = cellSignalStrength
                CellRecord().apply {
                    // Requires API 28
                    if (SDK_INT >= Build.VERSION_CODES.P) {
                        mcc = cellIdentity.mccString
                        mnc = cellIdentity.mncString
                    } else {
                        mcc = cellIdentity.mcc.toString()
                        mnc = cellIdentity.mnc.toString()
                    }
                    cellId = if (cellIdentity.ci != Int.MAX_VALUE) cellIdentity.ci.toLong() else null
                    pci = cellIdentity.pci
                    lac = cellIdentity.tac
                    // Requires API 26
                    if (SDK_INT >= Build.VERSION_CODES.O) {
                        // RSRP takes the shared signalStrength field. Below API 26 all LTE signal
                        // fields stay null.
                        this.signalStrength = signalStrength.rsrp
                        rsrq = signalStrength.rsrq // Reference Signal Received Quality
                        rssnr = signalStrength.rssnr
                    }
                    // Requires API 29
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        rssi = signalStrength.rssi
                    }
                }
            }
            // Requires API 29
            SDK_INT >= Build.VERSION_CODES.Q -> {
                when (this) {
                    // 3G
                    is CellInfoTdscdma -> {
                        val cellIdentity = cellIdentity
                        val signalStrength = cellSignalStrength
                        CellRecord().apply {
                            mcc = cellIdentity.mccString
                            mnc = cellIdentity.mncString
                            cellId = if (cellIdentity.cid != Int.MAX_VALUE) cellIdentity.cid.toLong() else null
                            lac = cellIdentity.lac
                            this.signalStrength = signalStrength.rscp
                        }
                    }
                    // 5G
                    is CellInfoNr -> {
                        // Both getters return base types, so the values are cast; if either cast
                        // fails, the cell gives null.
                        val cellIdentity = cellIdentity as? CellIdentityNr
                        val cellSignalStrength = cellSignalStrength as? CellSignalStrengthNr
                        if (cellIdentity != null && cellSignalStrength != null) {
                            CellRecord().apply {
                                mcc = cellIdentity.mccString
                                mnc = cellIdentity.mncString
                                pci = cellIdentity.pci
                                // The NR cell id needs a Long. An unavailable value arrives as
                                // Long.MAX_VALUE, and CellRecord's getter returns null for it.
                                cellId = cellIdentity.nci
                                lac = cellIdentity.tac
                                signalStrength = cellSignalStrength.ssRsrp
                                rsrq = cellSignalStrength.ssRsrq
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * The fresh cell list arrives on the main thread, at a CellInfoListener bound to this
     * collector and slot.
     */
    private fun refreshCellInfo(slot: Int) {
        val subId = subscriptionManager?.getActiveSubscriptionInfoForSimSlotIndex(slot)?.subscriptionId ?: -1
        telephonyManager
            ?.createForSubscriptionId(subId)
            ?.requestCellInfoUpdate(appContext.mainExecutor, CellInfoListener(slot, this))
    }

    // Stores the first registered cell of the update for the given slot
    internal class CellInfoListener(
        private val slot: Int,
        private val collector: CellInfoCollector
    ) : TelephonyManager.CellInfoCallback() {
        /**
         * An empty list, or one without a registered cell, leaves the stored cell unchanged; a
         * slot other than 0 or 1 stores nothing.
         */
        override fun onCellInfo(cellInfo: MutableList<CellInfo>) {
            for (cell in cellInfo) {
                if (cell.isRegistered) {
                    when (slot) {
                        0 -> collector.primaryCell = cell
                        1 -> collector.secondaryCell = cell
                    }
                    break
                }
            }
        }
    }
}
