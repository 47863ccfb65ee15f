/*
 * Shows the member's barcode and points in two child layouts and drives them from an
 * activity-scoped BarcodeViewModel whose LiveData fields are each bound to an observer in
 * onCreateView. When the arguments carry a linkage error, the barcode is replaced by a cover and
 * no observers are bound. onStart registers a connectivity receiver and fetches points, and onStop
 * undoes both. Network changes switch the view model between content and error. Dialogs all go
 * through showDialog, which tracks a current dialog and at most one pending dialog.
 * readVelriTiaInfo reads level texts from stored app content and turns the point-card title into a
 * warning row.
 */
package app.card.listener

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.auth.token.AnalyticsTracker
import app.auth.token.AppContentStorage
import app.auth.token.ConnectivityReceiver
import app.barcode.BarcodeManager
import app.barcode.points.BarcodeViewModel
import app.velritia.VelriTiaLevel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.rating.RatingPrefs
import jp.co.valvilio.pointpartner.app.R
import jp.co.valvilio.pointpartner.barcode.BarcodeLayout
import jp.co.valvilio.pointpartner.barcode.PointsLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The fragment used for displaying the user's barcode and point information.
 *
 * Work is delegated to [barcodeLayout] and [pointsLayout].
 */
internal class BarcodeFragment(
    var partnerAppIdInfo: String = ""
) : Fragment(), ConnectivityReceiver.ProgressListener {

    /**
     * Holds the fragment's flag default as a Java static field, fixed at 0.
     */
    companion object {
        @JvmField
        val defaultFlags = 0

    }

    lateinit var barcodeLayout: BarcodeLayout
    lateinit var pointsLayout: PointsLayout
    lateinit var listener: BarcodeFragmentListener

    /**
     * Scoped to the activity, so the same BarcodeViewModel instance is shared with the host
     * activity and any other fragment asking for it from that activity.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(BarcodeViewModel::class.java)
    }

    /**
     * Set to true by onRefreshClick; nothing in this class sets it back.
     */
    @JvmField
    var isRefreshing = false
    /**
     * Non-null only between registration in onStart and unregistration in onStop, so onStart can
     * tell whether a receiver is already registered.
     */
    var networkReceiver: ConnectivityReceiver? = null
    /**
     * Dialog shown by a forced showDialog call; it is dismissed when the next forced dialog
     * arrives.
     */
    @JvmField
    var dialog: Dialog? = null
    /**
     * Latest non-forced dialog; showDialog dismisses it before building a new one, so at most one
     * is kept.
     */
    @JvmField
    var pendingDialog: Dialog? = null
    /**
     * Texts for the current level, or null when none could be read; onWarningClick checks it
     * before showing the secondary dialog.
     */
    var velriTiaLevel: VelriTiaLevel? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with IllegalArgumentException when the host does not implement
        // BarcodeFragmentListener, so the lateinit listener is always set once attached.
        require(context is BarcodeFragmentListener) {
            "${context.javaClass.name} does not implement ${BarcodeFragmentListener::class.java.name}"
        }
        listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment comes from the no-argument constructor with an empty partner ID, so
        // the value saved in onSaveInstanceState is restored here.
        savedInstanceState?.getString("partnerAppIdInfo")?.let { partnerAppIdInfo = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("partnerAppIdInfo", partnerAppIdInfo)
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_barcode, container, false)
        barcodeLayout = view.findViewById(R.id.barcode_layout)
        barcodeLayout.barcodeListener = barcodeListener
        pointsLayout = view.findViewById(R.id.points_layout)
        pointsLayout.pointsListener = pointsListener
        val barcodeNumber = "1234567812345678"
        // A true boolean stored in the arguments under this key selects a fixed-number mode: the
        // number is shown at once and no view model observers are bound; onStart also returns
        // early in this mode.
        if (arguments?.getBoolean(barcodeNumber) == true) {
            barcodeLayout.setBarcodeNumber(barcodeNumber)
            barcodeLayout.setProgressBarVisible(false)
        } else {
            // On a linkage error the barcode and refresh icon are hidden behind the cover and
            // nothing is loaded.
            if (arguments?.getBoolean("isLinkageError") == true) {
                barcodeLayout.setProgressBarVisible(false)
                barcodeLayout.barcodeView.setVisibility(View.GONE)
                barcodeLayout.refreshIcon.setVisibility(View.GONE)
                barcodeLayout.setBarcodeCoverVisible(true)
            } else {
                // All observers are bound to viewLifecycleOwner before loadPartner runs, so values
                // it publishes reach the layouts and stop when the view is destroyed.
                viewModel.progress.observe(viewLifecycleOwner,
                    BarcodeProgressVisibilityObserver(this))
                viewModel.cover.observe(viewLifecycleOwner,
                    BarcodeCoverVisibilityObserver(this))
                viewModel.barcodeNumber.observe(viewLifecycleOwner,
                    BarcodeNumberObserver(this))
                viewModel.barcodeText.observe(viewLifecycleOwner,
                    BarcodeTextObserver(this))
                viewModel.pointsUsable.observe(viewLifecycleOwner,
                    PointsUsableObserver(this))
                viewModel.preference.observe(viewLifecycleOwner,
                    DialogPreferenceObserver(this))
                viewModel.points.observe(viewLifecycleOwner,
                    PointsResultObserver(this))
                viewModel.alert.observe(viewLifecycleOwner,
                    AlertMessageObserver(this))
                viewModel.error.observe(viewLifecycleOwner,
                    PointsErrorObserver(this))
                viewModel.appVersion.observe(viewLifecycleOwner,
                    AppVersionObserver(this))
                viewModel.loadPartner(partnerAppId = partnerAppIdInfo)
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume so a visibility stored through onVisibilityToggled is applied
        // when the screen returns.
        pointsLayout.showPoints = RatingPrefs.isPointDisplayed(requireContext())
    }

    override fun onStart() {
        super.onStart()
        // Same arguments key as in onCreateView: in fixed-number mode there is no receiver and no
        // fetch.
        if (arguments?.getBoolean("1234567812345678") == true) {
            return
        }
        if (networkReceiver == null) {
            networkReceiver = ConnectivityReceiver(this)
            requireContext().registerReceiver(networkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        // Points are fetched only once the barcode state has a compatibility value.
        if (BarcodeManager.getBarcodeState().compatibility != null) {
            viewModel.fetchPoints()
        }
    }

    override fun onStop() {
        super.onStop()
        networkReceiver?.apply {
            // The receiver is cleared after unregistering so the next onStart registers a fresh
            // one.
            requireContext().unregisterReceiver(this)
            networkReceiver = null
        }
        // Removes every queued callback and message from the view model's handler and cancels any
        // request in flight, so nothing runs against the stopped fragment.
        viewModel.handler.removeCallbacksAndMessages(null)
        viewModel.pendingRequest?.cancel()
    }

    /**
     * Callback for handling changes to the network's connection state.
     *
     * @param state Whether the network is connected or not
     */
    override fun onNetworkChanged(state: Boolean) {
        if (!isAdded) {
            // Reported to Crashlytics without throwing: the view model calls below go through
            // requireActivity, which would throw while the fragment is detached.
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("onNetworkConnectedStateChanged() when not added"))
            return
        }
        // Codes -1 and 1 show content; 0 and 2 show the error and refresh points; any other code
        // does nothing.
        when (BarcodeManager.getCompatibilityState().getCode()) {
            -1, 1 -> viewModel.showContent()
            0, 2 -> {
                viewModel.showError()
                viewModel.refreshPoints()
            }
        }
    }

    val barcodeListener: BarcodeLayout.BarcodeListener = object : BarcodeLayout.BarcodeListener {
        override fun onWarningClick() {
            // The secondary dialog needs a read level and a warning image that is not shown; in
            // every other case the points-not-usable dialog opens as a non-forced message dialog.
            if (barcodeLayout.findViewById<ImageView>(R.id.iv_warning).isShown.not() &&
                velriTiaLevel != null) {
                val velriTiaLevelT = velriTiaLevel!!
                val builder =
                    AlertDialog.Builder(requireContext(), R.style.VelriTiaAlertDialogTheme)
                builder.setTitle(velriTiaLevelT.secondaryTitle)
                builder.setMessage(velriTiaLevelT.secondaryBody)
                builder.setNegativeButton(R.string.close, closeListener)
                builder.setPositiveButton(R.string.view_details,
                    VelriTiaLinkListener(this@BarcodeFragment,
                        velriTiaLevelT))
                showDialog(builder = builder, forecePush = false)
            } else {
                showPointsNotUsableDialog(false)
            }
        }

        override fun onRefreshClick() {
            // The progress bar is made visible right away, before the view model's refresh reports
            // progress through its observer.
            barcodeLayout.setProgressBarVisible(true)
            viewModel.refresh(true)
            isRefreshing = true
        }

        override fun onBrightnessClick() {
            listener.onBarcodeRequested()
        }
    }

    fun showDialog(builder: AlertDialog.Builder, forecePush: Boolean) {
        // At most one dialog is pending; a newer one replaces it. With forecePush the current
        // dialog is also replaced; otherwise, while one is showing, the new one is built with create()
        // instead of show().
        pendingDialog?.dismiss()
        if (forecePush) {
            dialog?.dismiss()
            dialog = builder.show()
        } else if(dialog != null && dialog!!.isShowing) {
            pendingDialog = builder.create()
        } else {
            pendingDialog = builder.show()
        }
    }

    fun readVelriTiaInfo(callbackLevel: String) {
        // An empty level leaves the previous velriTiaLevel untouched.
        if (callbackLevel.isEmpty()) {
            return
        }

        // Retry later if the app content has not been loaded yet
        val appContentStorage = AppContentStorage(requireContext())
        if (!AppContentStorage.loaded) {
            // Retries after 500 ms with the level then held in the barcode state rather than
            // callbackLevel, and skips the retry if that level is null.
            lifecycleScope.launch {
                delay(500)
                BarcodeManager.getBarcodeState().level?.let {
                    readVelriTiaInfo(callbackLevel = it)
                }
            }
            return
        }
        // Starts from the defaults: message and secondary texts are filled in, the primary texts
        // are null. Blank content therefore keeps a level with only the defaults.
        velriTiaLevel = VelriTiaLevel()
        // Set once the content has a "data" object; a later error then keeps the defaults
        var hasData = false
        try {
            val jsonObjectContent =
                appContentStorage.readFile("rpc_app_content_json_file.json")
            if (!jsonObjectContent.isNullOrBlank()) {
                val jsonObject = JSONObject(jsonObjectContent)
                if (jsonObject.has("data")) {
                    hasData = true
                    val dataJsonData = jsonObject.getJSONObject("data")
                    // Content such as {"data":{}} with level "2" finds data but no entry for the
                    // level, so the level becomes null and no warning row is shown.
                    if (dataJsonData.has(callbackLevel)) {
                        val jsonObjData = dataJsonData.getJSONObject(callbackLevel)
                        val msg: String? = appContentStorage.getJsonString(jsonObjData, "msg")
                        if (!msg.isNullOrBlank()) {
                            velriTiaLevel!!.message = msg
                        }

                        val primaryTitle: String? =
                            appContentStorage.getJsonString(jsonObjData, "primary_title")
                        val primaryBody: String? =
                            appContentStorage.getJsonString(jsonObjData, "primary_body")
                        // Title and body are copied only as a pair, so a dialog never gets one
                        // without the other.
                        if (!primaryTitle.isNullOrBlank() && !primaryBody.isNullOrBlank()) {
                            velriTiaLevel!!.primaryTitle = primaryTitle
                            velriTiaLevel!!.primaryBody = primaryBody
                        }

                        val secondaryTitle: String? =
                            appContentStorage.getJsonString(jsonObjData, "secondary_title")
                        val secondaryBody: String? =
                            appContentStorage.getJsonString(jsonObjData, "secondary_body")
                        if (!secondaryTitle.isNullOrBlank() && !secondaryBody.isNullOrBlank()) {
                            velriTiaLevel!!.secondaryTitle = secondaryTitle
                            velriTiaLevel!!.secondaryBody = secondaryBody
                        }

                        val detailsUrl: String? =
                            appContentStorage.getJsonString(jsonObjData, "details_url")
                        if (!detailsUrl.isNullOrBlank()) {
                            velriTiaLevel!!.detailsUrl = detailsUrl
                        }
                    } else {
                        velriTiaLevel = null
                    }
                } else {
                    velriTiaLevel = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (!hasData) {
                velriTiaLevel = null
            }
        }

        velriTiaLevel?.apply {
            val context = requireContext()
            // Uses the preferences file named after the package and hands it to RatingPrefs before
            // calling other RatingPrefs methods.
            val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            RatingPrefs.sPrefs = preferences
            // The primary alert flag is stored per hashed username. The dialog opens only while
            // that flag is false and both primary texts are present, and then the flag is set
            // through setVelriTiaPrimaryAlert.
            if(!preferences.getBoolean(RatingPrefs.getHashedUsername(context) + "beginner_limit_primary_alert", false)) {
                if (!primaryTitle.isNullOrBlank() && !primaryBody.isNullOrBlank()) {
                    showVelriTiaDialog(title = primaryTitle!!, message = primaryBody!!,
                        forcePush = false, styleId = R.style.VelriTiaAlertDialogTheme)
                    RatingPrefs.setVelriTiaPrimaryAlert(requireContext(), true)
                }
            }
            // Replaces the card title with the warning row showing the level message and an info
            // icon in place of the warning icon.
            barcodeLayout.pointCardTitle.setVisibility(View.GONE)
            barcodeLayout.pointCardWarning.setVisibility(View.VISIBLE)
            barcodeLayout.chevronIcon.setVisibility(View.VISIBLE)
            barcodeLayout.warningText.setText(message)
            barcodeLayout.warningIcon.setVisibility(View.GONE)
            barcodeLayout.infoIcon.setVisibility(View.VISIBLE)
        }
    }

    fun showVelriTiaDialog(title: String?, message: String?, forcePush: Boolean, @StyleRes styleId: Int) {
        val builder = AlertDialog.Builder(requireContext(), styleId)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.close, closeListener)
        // Goes through showDialog, so forcePush decides whether this dialog replaces the current
        // one or waits as the pending one.
        showDialog(builder = builder, forecePush = forcePush)
    }

    val pointsListener: PointsLayout.PointsListener = object : PointsLayout.PointsListener {
        override fun onLimitedPointsClick() {
            AnalyticsTracker.getInstance().trackPointDisplayButton("point-details")
            CashDetailFragment().apply {
                // Shown on the activity's fragment manager, so the detail dialog belongs to the
                // activity rather than this fragment.
                show(this@BarcodeFragment.requireActivity().supportFragmentManager, this.tag)
            }
        }

        override fun onTotalPointsClick() {
            // This sets the activity-scoped point hint request; MyCardActivity shows the hint.
            ViewModelProvider(requireActivity()).get(PointHintViewModel::class.java).pointHintRequested.value = true
        }

        override fun onVisibilityToggled(visible: Boolean) {
            AnalyticsTracker.getInstance().trackPointDisplayButton("point-hide")
            // Stores the new visibility that onResume reads back through isPointDisplayed.
            RatingPrefs.setPointDisplayed(requireContext(), visible)
        }
    }

    @JvmField
    val closeListener: DialogInterface.OnClickListener = BarcodeDialogToggleListener(this)

    fun showPointsNotUsableDialog(forcePush: Boolean) {
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).apply {
            setTitle(R.string.dialog_points_not_usable_title)
            setPositiveButton(R.string.close, closeListener)
            setNegativeButton(R.string.option_contact_us, HelpLinkClickListener(this@BarcodeFragment))
            // Here forcePush only picks the custom layout with a do-not-show checkbox over the
            // plain message; the dialog itself is always passed as non-forced.
            if (forcePush) {
                setView(R.layout.dialog_points_not_usable)
            } else {
                setMessage(R.string.dialog_points_not_usable_message)
            }
        }
        showDialog(builder = builder, forecePush = false)
        if (forcePush) {
            // With forecePush false, showDialog puts the new dialog into pendingDialog in both
            // branches, so the checkbox is looked up on the dialog just built.
            val checkBox = pendingDialog?.findViewById<CheckBox>(R.id.checkbox_points_not_usable_dont_show)
            checkBox?.setOnClickListener(NoShowCheckListener(this))
        }
    }

    /**
     * Callback for communicating with the parent [Activity] when the barcode is requested or clicked
     */
    interface BarcodeFragmentListener {

        /**
         * Callback for when the barcode is requested.
         */
        fun onBarcodeRequested()

        /**
         * Callback for when the barcode or points page is displayed.
         */
        fun onPageSelected(index: Int)

        /**
         * Callback for when an error has occurred while retrieving the barcode number.
         */
        fun onBarcodeError()

        /**
         * Callback for when the points result gives the member's rank (RankType value).
         */
        fun onRankChanged(rank: Int)

    }

}
