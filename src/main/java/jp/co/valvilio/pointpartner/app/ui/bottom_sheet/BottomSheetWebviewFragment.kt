/*
 * Shows a fixed promo site in a bottom sheet dialog and switches between the WebView, a progress
 * bar and an error layout. Pages talk to the app through a BottomSheetWebInterface registered as
 * "Android". After each page load the fragment injects a messageToNative helper and sends an
 * r_initialise_ccb event, and the sheet's expanded state is sent as r_state. The promo URL loads
 * only through loadInitialUrl, refreshLayout or postRefreshRequestToWeb, and all of them need
 * onCreateView to have set the lateinit views. The mShowErrorLayout flag ties the error callbacks
 * to the progress callback that decides whether the WebView is revealed.
 */
package jp.co.valvilio.pointpartner.app.ui.bottom_sheet

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.auth.token.AnalyticsTracker

import app.rating.NetworkUtils

import jp.co.valvilio.pointpartner.app.R
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity

import java.util.HashMap

class BottomSheetWebviewFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var mWebView: BottomSheetWebView
    private lateinit var mErrorLayout: View
    private lateinit var mActionBarProgressBar: ProgressBar

    /**
     * Set once loadInitialUrl actually issues a load, so later refreshes call reload() instead of
     * loading the initial URL again.
     */
    private var mLoadUrl = false
    /**
     * Set whenever the error layout is shown. While true, a finished load keeps the WebView
     * hidden. It is cleared on resume, or by onProgressChanged once a load passes 50 percent.
     */
    private var mShowErrorLayout = false
    /**
     * Its host also decides which links stay inside the WebView; see isInitialHost.
     */
    private var mInitialUrl = "https://pointcard.partner.example/app/promo/"

    /**
     * Bound to the main looper so the delayed visibility changes in onProgressChanged run on the
     * UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Read from BottomSheetWebInterface on every access, not cached; it decides how
     * postRefreshRequestToWeb reloads.
     */
    private val isCCBInitCompleted: Boolean
        get() = BottomSheetWebInterface.getCCBInitialised()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        mActionBarProgressBar = view.findViewById(R.id.bottom_sheet_progress)
        mWebView = view.findViewById(R.id.webView)
        mWebView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.default_background))
        setupWebView()
        mErrorLayout = view.findViewById(R.id.layout_bottom_sheet_error)
        // The error layout starts hidden, but the connectivity check near the end of this method
        // can show it at once when offline.
        mErrorLayout.visibility = View.GONE
        view.findViewById<View>(R.id.btn_base_refresh).setOnClickListener(this)
        mWebView.setInitialScale(1)
        if("https://pointcard.partner.example/coupons/login/" == mInitialUrl) {
            mWebView.settings.textZoom = 100
        }
        mWebView.settings.displayZoomControls = false
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.domStorageEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // Defines messageToNative in the page so it forwards to the bridge named
                // "Android". It is re-injected after every page finish because each navigation
                // starts with a fresh script context.
                val javascriptCallback = "javascript:function messageToNative(message){Android.messageToNative(message);}"
                view.loadUrl(javascriptCallback)
                // The Gson JSON is pasted in as a literal object argument to the page's own
                // messageToWeb. The null callback means any result or failure is ignored.
                val parameters = BottomSheetWebInterface.Parameters()
                val event = BottomSheetWebInterface.Event("r_initialise_ccb", parameters)
                val stringMessageToWeb = Gson().toJson(event)
                view.evaluateJavascript("messageToWeb($stringMessageToWeb)", null)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Network errors change the UI only while the WebView is hidden and an error is
                // already flagged; errors on a visible page are left alone.
                if (mWebView.visibility != View.VISIBLE) {
                    if (mShowErrorLayout) {
                        setCannotConnectErrorMessage(true)
                    }
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // Only main-frame responses count; a null request is treated as main frame.
                if (request?.isForMainFrame == false) return

                errorResponse?.run {
                    // Passing false does nothing, so an online non-404 error such as 500 leaves
                    // the UI unchanged. Being offline, or getting a 404, shows the error layout.
                    setCannotConnectErrorMessage(!NetworkUtils.isConnected(requireContext()))
                    if (statusCode == 404) {
                        // WEBVIEW not showing error from server.
                        // Handles 404 case when phone is connected to wifi.
                        setCannotConnectErrorMessage(true)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Override URL link load
                // Check if device is connected to the Internet
                val context = context!!
                setCannotConnectErrorMessage(!NetworkUtils.isConnected(context))
                // Links to https pages on the initial host stay in the WebView. Every other URL
                // goes to an ACTION_VIEW intent and returns true, so the WebView never navigates
                // there, even when no app can open it.
                if (isInitialHost(url)) {
                    return false
                }
                // Pages from other hosts open outside the bridged WebView
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                }
                return true
            }
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val transport = resultMsg.obj as WebView.WebViewTransport
                // The new window gets a fresh WebView that is never added to a layout; returning
                // true tells WebView the window was created.
                transport.webView = WebView(view.context)
                resultMsg.sendToTarget()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The result is applied 500 ms after load completes. If an error is flagged, the
                // WebView stays gone. Otherwise the progress bar hides, the WebView shows, and
                // when the host MyCardActivity's sheet is expanded, r_state true is sent so the
                // new page learns the sheet is already open.
                if (newProgress == 100) {
                    // Delay required for the actionbar progress bar to be seen.
                    mHandler.postDelayed({
                        if (mShowErrorLayout) {
                            mWebView.visibility = View.GONE
                        } else {
                            mActionBarProgressBar.visibility = View.GONE
                            mWebView.visibility = View.VISIBLE
                            val activity = activity
                            if (activity is MyCardActivity && activity.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                                activity.findBottomSheetFragment()?.postMessagetoWeb(true)
                            }
                        }
                    }, 500)
                }

                // Example: with the WebView GONE and the error layout hidden, progress 60 clears
                // the flag but 40 does not. This lets the delayed completion above reveal the
                // WebView.
                if (mShowErrorLayout) {
                    if (mWebView.visibility == View.GONE) {
                        if (mErrorLayout.visibility != View.VISIBLE) {
                            if (newProgress > 50) {
                                mShowErrorLayout = false
                            }
                        }
                    }
                }
            }
        }
        // When offline, the error is shown before any page has been requested.
        setCannotConnectErrorMessage(!NetworkUtils.isConnected(requireContext()))
        // The name "Android" must match the one used by the injected messageToNative script.
        mWebView.addJavascriptInterface(BottomSheetWebInterface(activity), "Android")
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // mWebView cannot be used after this.
        mWebView.destroy()
    }

    override fun onPause() {
        super.onPause()
        // true also clears the disk cache, so pages are fetched again after every pause.
        mWebView.clearCache(true)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets the next completed load reveal the WebView.
        mShowErrorLayout = false
    }

    private fun isInitialHost(url: String): Boolean {
        val target = Uri.parse(url)
        val initialHost = Uri.parse(mInitialUrl).host ?: return false
        return "https".equals(target.scheme, ignoreCase = true) && initialHost.equals(target.host, ignoreCase = true)
    }

    private fun setupWebView() {
        mWebView.onScrollChangedCallback = object : BottomSheetWebView.OnScrollChangeListener {
            override fun onScrollChanged(left: Int, scrollY: Int, oldLeft: Int, oldTop: Int) {
                // Each scroll stores the vertical offset in the activity's pendingLinkageCount;
                // any other host activity is ignored.
                val act = activity as? MyCardActivity
                act?.pendingLinkageCount = scrollY
            }
        }
    }

    fun loadBlankPage() {
        // mLoadUrl is not reset, so a later refreshLayout reloads this blank page.
        mWebView.loadUrl("about:blank")
    }

    fun loadInitialUrl() {
        // Silently does nothing when offline or while the error layout is visible; it shows no
        // error itself.
        if (NetworkUtils.isConnected(requireActivity())) {
            if (mErrorLayout.visibility != View.VISIBLE) {
                mLoadUrl = true
                mWebView.loadUrl(mInitialUrl)
                mActionBarProgressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Refresh from error layout button
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_base_refresh -> refreshLayout()
        }
    }

    private fun refreshLayout() {
        // The isAdded check comes first, so a detached fragment goes straight to the error branch
        // without calling requireContext.
        if (isAdded && NetworkUtils.isConnected(requireContext())) {
            // The error layout must be hidden before loadInitialUrl, which skips loading while it
            // is visible.
            mErrorLayout.visibility = View.GONE
            mActionBarProgressBar.visibility = View.VISIBLE
            if (!mLoadUrl) {
                loadInitialUrl()
            } else {
                mWebView.reload()
            }
        } else {
            mActionBarProgressBar.visibility = View.GONE
            mErrorLayout.visibility = View.VISIBLE
            mShowErrorLayout = true
            // GONE rather than INVISIBLE is the state onProgressChanged checks before clearing the
            // error flag.
            mWebView.visibility = View.GONE
        }
    }

    fun postMessagetoWeb(isExpanded: Boolean) {
        // Analytics fire only on expand, with page name "Barcode". The r_state message below is
        // sent in both directions.
        if (isExpanded) {
            val tracker = AnalyticsTracker.getInstance()
            val eventParams = HashMap<String, Any>()
            eventParams["pgn"] = "Barcode"
            val customParams = JsonObject()
            customParams.addProperty("target", "Bottom Sheet Expand")
            eventParams["cp"] = customParams
            tracker.track("cnt.btn", eventParams)
        }
        val parameters = BottomSheetWebInterface.Parameters(isExpanded)
        val event = BottomSheetWebInterface.Event("r_state", parameters)
        val stringMessageToWeb = Gson().toJson(event)
        mWebView.evaluateJavascript("messageToWeb($stringMessageToWeb)", null)
    }

    fun postRefreshRequestToWeb() {
        // Offline calls do nothing, leaving any error layout in place.
        if (!NetworkUtils.isConnected(requireActivity())) return

        // Once the bridge reports initialisation, the initial URL reloads with the WebView
        // INVISIBLE until the delayed progress handler reveals it. Otherwise only a visible error
        // layout is cleared and loading retried.
        if (isCCBInitCompleted) {
            mActionBarProgressBar.visibility = View.VISIBLE
            mWebView.visibility = View.INVISIBLE
            mErrorLayout.visibility = View.GONE
            mWebView.loadUrl(mInitialUrl)
        }
        else {
            if (mErrorLayout.visibility == View.VISIBLE) {
                mErrorLayout.visibility = View.GONE
                loadInitialUrl()
            }
        }
    }

    fun setCannotConnectErrorMessage(hasError: Boolean) {
        // Only ever shows the error state; false is a no-op, so callers that pass a connectivity
        // result never hide the error this way.
        if (hasError) {
            mWebView.visibility = View.INVISIBLE
            mActionBarProgressBar.visibility = View.GONE
            mErrorLayout.visibility = View.VISIBLE
            mShowErrorLayout = true
        }
    }

}
