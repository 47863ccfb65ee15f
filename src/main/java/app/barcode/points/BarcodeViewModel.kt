/*
 * Drives a barcode and points card screen through LiveData, sending requests via BarcodeManager
 * and reading its shared barcode and compatibility state. fetchBarcode requests a barcode number
 * when the stored compatibility status is 0 or 2, and otherwise requests compatibility first. The
 * listeners turn each reply into dialog values and then call updateState, which turns the pending
 * request and the shared state into loading, empty or barcode values. scheduleReload queues one
 * ReloadRunnable on the main-thread handler, timed to renewAfter, and onCleared removes it. A 400
 * PERSONA_NON_GRATA reply sets isBanned, which discards point results until a later barcode
 * success clears it.
 */
package app.barcode.points

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import api.memberinformation.GetPointRequest
import api.memberinformation.MemberRequestConfig
import app.auth.token.AnalyticsTracker
import app.barcode.BarcodeErrorListener
import app.barcode.BarcodeManager
import app.barcode.BarcodeResponseListener
import app.barcode.BarcodeState
import app.barcode.CompatibilityErrorListener
import app.barcode.CompatibilityResponseListener
import app.barcode.CompatibilityState
import app.promo.PromoSdk
import auto.parcelgson.gson.AutoParcelGsonTypeAdapterFactory
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import jp.co.valvilio.api.rae.memberinformation.model.GetPointResult
import jp.co.valvilio.pointpartner.app.R
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BarcodeViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isBarcodeEmpty = MutableLiveData<Boolean>()
    val barcodeNumber = MutableLiveData<String?>()
    val pointResult = MutableLiveData<GetPointResult?>()
    val pointsUsable = MutableLiveData<Boolean>()
    /**
     * The Boolean is true for gray-list, black-list and PERSONA_NON_GRATA dialogs, and false for
     * network, system and maintenance errors.
     */
    val dialogError = MutableLiveData<Pair<Int, Boolean>>()
    /**
     * Carries either server-supplied text or the literal keys "API_MAINTENANCE" and
     * "PERSONA_NON_GRATA", with the same Boolean meaning as dialogError.
     */
    val messageDialog = MutableLiveData<Pair<String, Boolean>>()
    val velriTiaLevel = MutableLiveData<String>()
    val refreshEvent = MutableLiveData<Unit>()
    val restartEvent = MutableLiveData<Unit>()

    /**
     * Holds the one barcode or compatibility request in flight; both fetch methods cancel it
     * before replacing it, and updateState reads whether it has delivered.
     */
    private var request: Request<*>? = null
    private var pointRequest: Request<GetPointResult>? = null
    val handler = Handler(Looper.getMainLooper())
    private var isBanned = false

    private var appData: String = ""

    private val compatibilityListener: CompatibilityState.CompatibilityStateListener =
        object : CompatibilityState.CompatibilityStateListener {
            override fun onStatus(status: Int, message: String?) {
                // Status 0 is compatible and 2 is gray-listed. Any other status, such as 1
                // (black-listed, in updateState), clears the barcode cache and recomputes state,
                // which can lead to the empty cover and black-list dialog.
                when (status) {
                    // device is gray-listed
                    2 -> {
                        if (message.isNullOrBlank()) {
                            dialogError.setValue(Pair(R.string.barcode_dialog_device_gray_message, true))
                        } else {
                            messageDialog.setValue(Pair(message, true))
                        }
                        // Gray-listed devices still get a reload timed to the shared renewAfter,
                        // just like compatible ones.
                        scheduleReload()
                    }
                    // device is compatible
                    0 -> {
                        scheduleReload()
                    }
                    else -> {
                        pointsUsable.setValue(true)
                        BarcodeManager.barcodeState.clearCache()
                        updateState()
                    }
                }
            }

            override fun onError(error: VolleyError?) {
                // Marks the failed request delivered so updateState stops reporting loading for
                // it.
                request?.markDelivered()
                dialogError.setValue(Pair(R.string.barcode_dialog_no_network_error, false))
                updateState()
            }
        }

    private val barcodeListener: BarcodeState.BarcodeStateListener =
        object : BarcodeState.BarcodeStateListener {
            override fun onSuccess() {
                // After a ban, a successful barcode fetch asks for points again and lifts the
                // flag, so the later point reply is no longer discarded.
                if (isBanned) {
                    fetchPoints()
                    isBanned = false
                }
                scheduleReload()
                updateState()
                // Signals observers to restart when the fresh barcode state says points can't be
                // used.
                if (!BarcodeManager.barcodeState.pointsUsable) {
                    restartEvent.setValue(Unit)
                }
                refreshEvent.setValue(Unit)
            }

            override fun onFailure(errorName: String?) {
                if (errorName == "API_MAINTENANCE") {
                    messageDialog.setValue(Pair("API_MAINTENANCE", false))
                } else {
                    dialogError.setValue(Pair(R.string.barcode_dialog_no_network_error, false))
                }
                updateState()
            }

            override fun onError(error: VolleyError?) {
                request?.markDelivered()
                val response = error?.networkResponse
                when {
                    response != null && response.statusCode == 500 -> {
                        dialogError.setValue(Pair(R.string.barcode_dialog_system_error, false))
                    }
                    // A 400 body is parsed as OTBNumberInfo. Any parse failure falls into the
                    // catch and shows the plain network dialog.
                    response != null && response.statusCode == 400 -> try {
                        val body = String(response.data)
                        val json = JsonParser.parseString(body).asJsonObject
                        val otbNumberInfo = GsonBuilder()
                            .registerTypeAdapterFactory(AutoParcelGsonTypeAdapterFactory())
                            .create()
                            .fromJson(json, OTBNumberInfo::class.java)
                        if (otbNumberInfo?.resultStatus == "BUSINESS_ERROR" &&
                            otbNumberInfo.resultDetail?.contains("PERSONA_NON_GRATA") == true) {
                            // Flags the ban and clears the cached barcode state before showing the
                            // PERSONA_NON_GRATA dialog.
                            isBanned = true
                            BarcodeManager.barcodeState.clearCache()
                            messageDialog.setValue(
                                Pair("PERSONA_NON_GRATA",
                                    true
                                )
                            )
                        } else {
                            dialogError.setValue(Pair(R.string.barcode_dialog_no_network_error, false))
                        }
                    } catch (e: Exception) {
                        dialogError.setValue(Pair(R.string.barcode_dialog_no_network_error, false))
                    }
                    else -> dialogError.setValue(Pair(R.string.barcode_dialog_no_network_error, false))
                }
                updateState()
            }
        }

    private val pointResultListener =
        Response.Listener<GetPointResult?> { result ->
            pointRequest?.markDelivered()
            // While banned, replies are dropped, so pointResult keeps the null that fetchPoints
            // set.
            if (isBanned) return@Listener
            pointResult.setValue(result)
            val limitedTimePoints = result?.limitedTimePoints
        }

    private fun scheduleReload() {
        // Passing null removes every pending callback, so at most one reload stays queued.
        handler.removeCallbacksAndMessages(null)
        // Delay is renewAfter minus now. For example, a renewAfter 60,000 ms ahead runs the reload
        // in 60 s. A renewAfter already past gives a negative delay, which the handler runs as
        // soon as it can.
        val delay = BarcodeManager.barcodeState.renewAfter - System.currentTimeMillis()
        handler.postDelayed(ReloadRunnable(this), delay)
    }

    override fun onCleared() {
        // Prevents a queued ReloadRunnable from running against a cleared model.
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    fun fetchPoints() {
        // Points are fetched only for status 0 or 2.
        if (!isCompatible()) return

        // Cancels the earlier point request so only the newest one can deliver to the shared
        // listener.
        pointRequest?.cancel()
        GetPointRequest(
            MemberRequestConfig.builder()
                .apply { domain = "https://member-api.example" }
                .build(),
            pointResultListener,
            ErrorResponseListener(this)
        ).also {
            pointRequest = it
            BarcodeManager.addRequest(it)
        }
        // Resets the value so observers see no points until the new reply arrives.
        pointResult.setValue(null)
    }

    fun fetchBarcode(isUserLogin: Boolean) {
        if (isCompatible()) {
            request?.cancel()
            val barcodeState = BarcodeManager.barcodeState
            // The listener is attached to the shared state before the request goes out, so its
            // callbacks reach this model.
            barcodeState.listener = barcodeListener
            request = BarcodeManager.requestBarcodeNumber(
                BarcodeResponseListener(barcodeState),
                BarcodeErrorListener(barcodeState)
            )

            if(appData != ""){
                AnalyticsTracker.getInstance().trackApiButton(appData)
            } else {
                AnalyticsTracker.getInstance().trackApiButton("YOUR_APP_KEY")
            }
        } else {
            // Not compatible yet, so compatibility is asked for, and its listener decides what
            // happens next.
            fetchCompatibility()
        }
        // A banned user who hasn't just logged in gets neither a point fetch nor a state update
        // here.
        if (!isUserLogin && isBanned) {
            return
        }
        // Called even after fetchCompatibility, and fetchPoints then returns early on its own
        // compatibility check.
        fetchPoints()
        updateState()
    }

    fun setAppData(appData: String) {
        this.appData = appData
    }

    internal fun fetchCompatibility() {
        request?.cancel()
        val compatibilityState = BarcodeManager.compatibilityState
        compatibilityState.listener = compatibilityListener
        request = BarcodeManager.requestCompatibility(
            CompatibilityResponseListener(compatibilityState),
            CompatibilityErrorListener(compatibilityState)
        )
    }

    // compatible (0) or gray-listed (2)
    private fun isCompatible(): Boolean = BarcodeManager.compatibilityState.status.let {
        it == 2 || it == 0
    }

    private fun updateState() {
        // Branches are checked in order: an undelivered request means loading; no barcode number
        // means the empty cover; otherwise the barcode is published.
        when {
            // Comparing with false skips a null request, so having no request never counts as
            // loading.
            request?.hasHadResponseDelivered() == false -> {
                isLoading.setValue(true)
            }
            BarcodeManager.barcodeState.barcodeNumber == null -> {
                isLoading.setValue(false)
                isBarcodeEmpty.setValue(true)
                // device is black-listed
                if (BarcodeManager.compatibilityState.status == 1) {
                    val compatibilityState = BarcodeManager.compatibilityState
                    // A stale compatibility state ignores the stored server message. An empty
                    // message falls back to the bundled black-list string.
                    val message = if (CompatibilityState.isStale(compatibilityState.context)) "" else {
                        compatibilityState.context
                            .getSharedPreferences(compatibilityState.context.packageName, Context.MODE_PRIVATE)
                            .getString("rpc.barcode.dc.message", "")
                    }

                    if (TextUtils.isEmpty(message)) {
                        dialogError.setValue(Pair(R.string.barcode_device_black_message, true))
                    } else {
                        messageDialog.setValue(Pair(message!!, true))
                    }
                }
            }
            else -> {
                val barcodeState = BarcodeManager.barcodeState
                isLoading.setValue(false)
                isBarcodeEmpty.setValue(false)
                barcodeNumber.setValue(barcodeState.barcodeNumber)
                pointsUsable.setValue(barcodeState.pointsUsable)
                // The level is published only when points are usable and it is non-null; otherwise
                // observers keep the previous value.
                if (barcodeState.pointsUsable) {
                    barcodeState.velriTiaLevel?.let {
                        velriTiaLevel.setValue(it)
                    }
                }
            }
        }
    }

    // The names the card screen (BarcodeFragment, MyCardActivity) reads.
    val progress get() = isLoading
    val cover get() = isBarcodeEmpty
    val barcodeText get() = velriTiaLevel
    val preference get() = restartEvent
    val points get() = pointResult
    val alert get() = dialogError
    val error get() = messageDialog
    val appVersion get() = refreshEvent
    /**
     * Exposes the current barcode or compatibility request, which may be null.
     */
    val pendingRequest get() = request

    fun setPartnerAppId(partnerAppId: String) = setAppData(partnerAppId)

    /**
     * Sets the id used for analytics tracking before fetching, so the barcode request is tracked
     * with it.
     */
    fun loadPartner(partnerAppId: String) {
        setAppData(partnerAppId)
        fetchBarcode(false)
    }

    fun refresh(isUserLogin: Boolean) = fetchBarcode(isUserLogin)

    /**
     * Goes through fetchBarcode, so it also re-requests the barcode and is skipped for a banned
     * user.
     */
    fun refreshPoints() = fetchBarcode(false)

    fun showContent() = fetchCompatibility()

    /**
     * Only recomputes the displayed state from the current request and shared state; it sends no
     * request.
     */
    fun showError() = updateState()

    /**
     * Routes the result through the shared listener, so it marks pointRequest delivered and
     * respects isBanned.
     */
    fun handlePoints(result: GetPointResult?) = pointResultListener.onResponse(result)
}
