/*
 * Hosts a WebView for partner shop pages, relays messages between the app and page JavaScript, and
 * swaps in an error layout when the network or a load fails. onCreateView must run first because
 * every other method uses the lateinit binding. onViewCreated then builds the popup menu, wires
 * click handling, forwards view-model messages to the page, picks a start URL and installs both
 * clients. The mShowErrorLayout flag is shared state: setCannotConnectErrorMessage and
 * refreshLayout set it, and onProgressChanged clears it once the page is shown again.
 */
package jp.co.valvilio.pointpartner.app.ui.shop

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import jp.co.valvilio.pointpartner.app.R
import app.databinding.WebPageBindingBase
import jp.co.valvilio.pointpartner.app.ui.shop.model.CCBMessage
import jp.co.valvilio.pointpartner.app.ui.shop.model.Parameters
import jp.co.valvilio.pointpartner.app.ui.web.WebAppInterface
import app.rating.NetworkUtils
import app.rating.RatingPrefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PartnerShopWebViewFragment : Fragment(), View.OnClickListener {

  /**
   * True while the error layout has replaced the WebView; onProgressChanged reads it to decide
   * when the WebView may be made visible again.
   */
  private var mShowErrorLayout = false

  /**
   * Assigned in onCreateView; goBack or loadNewUrl called before then throw
   * UninitializedPropertyAccessException.
   */
  lateinit var fragmentFirstBinding: WebPageBindingBase

  private lateinit var mBackButton: View
  private lateinit var mForwardButton: View
  /**
   * Built in onViewCreated with focusable set to true, holding the back, forward and refresh/stop
   * buttons.
   */
  private var mPopupWindow: PopupWindow? = null
  private lateinit var mRefreshStopButton: ImageButton

  /**
   * Scoped to the activity, so the headers and pending messages are shared with anything else
   * using the same activity's view model.
   */
  private val partnerShopViewModel by activityViewModels<PartnerShopViewModel>()

  /**
   * Returns true only when it consumed a history step, so a caller can fall back to its own back
   * handling when it returns false.
   */
  fun goBack(): Boolean {
    return if (fragmentFirstBinding.webView.canGoBack()) {
      fragmentFirstBinding.webView.goBack()
      true
    } else {
      false
    }
  }

  /**
   * Loads a new URL in the web view.
   * @param url New URL
   */
  fun loadNewUrl(url: String?) {
    // A null url is ignored; non-null loads send the view model's headers.
    url?.let {
      fragmentFirstBinding.webView.loadUrl(url, partnerShopViewModel.httpHeaders)
    }
  }

  /**
   * One listener serves the error layout's refresh button and the popup's back and forward
   * buttons; back and forward are no-ops at either end of the history.
   */
  override fun onClick(v: View?) {
    if (v?.id == R.id.btn_base_refresh) {
      //refresh button
      refreshLayout()
    } else if (v?.id == R.id.btn_web_action_back) {
      if (fragmentFirstBinding.webView.canGoBack()) {
        fragmentFirstBinding.webView.goBack()
      }
    } else if (v?.id == R.id.btn_web_action_forward) {
      if (fragmentFirstBinding.webView.canGoForward()) {
        fragmentFirstBinding.webView.goForward()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    fragmentFirstBinding =
      DataBindingUtil.inflate(inflater, R.layout.fragment_partner_shop_webview, container, false)
    return fragmentFirstBinding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // The WebView is unusable after this, so nothing may touch it once the fragment is destroyed.
    fragmentFirstBinding.webView.destroy()
  }

  override fun onDetach() {
    super.onDetach()
    // Clearing the LiveData means a later observer receives null, which the observer skips, rather
    // than the last message again.
    partnerShopViewModel.setCCBMessage(null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val inflater: LayoutInflater = LayoutInflater.from(context)
    // Inflated without a parent because it only serves as PopupWindow content.
    val popUpLayout: View = inflater.inflate(R.layout.layout_web_menu, null)
    mBackButton = popUpLayout.findViewById(R.id.btn_web_action_back)
    mForwardButton = popUpLayout.findViewById(R.id.btn_web_action_forward)
    mRefreshStopButton = popUpLayout.findViewById(R.id.btn_web_action_refresh)
    mBackButton.setOnClickListener(this)
    mForwardButton.setOnClickListener(this)
    mRefreshStopButton.setOnClickListener(this)

    fragmentFirstBinding.root.findViewById<View>(R.id.layout_common_error)
      .findViewById<View>(R.id.btn_base_refresh)
      .setOnClickListener(this)

    // Bound to viewLifecycleOwner; each non-null message is serialised by Gson and pasted as a
    // JSON literal argument into a call to the page's messageToWeb function.
    partnerShopViewModel.ccbMessageLiveData.observe(viewLifecycleOwner, {
      it?.let { message ->
        val json = Gson().toJson(message)
        lifecycleScope.launch {
          fragmentFirstBinding.webView.evaluateJavascript("messageToWeb($json)", null)
        }
      }
    })

    mPopupWindow = PopupWindow(popUpLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    // Null when the launching intent carries no data, in which case the default URL below is
    // loaded.
    val url = requireActivity().intent.dataString
    val webSettings = fragmentFirstBinding.webView.settings
    webSettings.displayZoomControls = false
    webSettings.builtInZoomControls = true
    webSettings.javaScriptEnabled = true
    webSettings.setGeolocationEnabled(true)
    webSettings.loadWithOverviewMode = true
    webSettings.useWideViewPort = true
    webSettings.domStorageEnabled = true
    fragmentFirstBinding.webView.setInitialScale(1)
    // Exposes WebAppInterface to page scripts as the global object Android.
    fragmentFirstBinding.webView.addJavascriptInterface(WebAppInterface(activity), "Android")

    // Blank is chosen only when the intent has Push true, the verification type is not 0, the pref
    // flag is set and the user is verified; for example Push true, type 1, flag true, verified
    // loads about:blank, while Push false always loads a URL.
    var loadedBlank = false
    if (!checkNeedToLoadURL()) {
      val context = requireContext()
      RatingPrefs.sPrefs = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
      if (RatingPrefs.sPrefs.getBoolean("launch_from_push_partnershop", false) &&
        (RatingPrefs.getVerificationType(requireActivity()) == 0 || RatingPrefs.isVerified(requireContext()))
      ) {
        // Load blank screen for push notification
        fragmentFirstBinding.webView.loadUrl("about:blank")
        loadedBlank = true
      }
    }
    if (!loadedBlank) {
      url?.let {
        fragmentFirstBinding.webView.loadUrl(it, partnerShopViewModel.httpHeaders)
      } ?: run {
        val defaultUrl = Uri.parse("https://pointcard.example/link/app/merchantmap/").toString()
        fragmentFirstBinding.webView.loadUrl(defaultUrl, partnerShopViewModel.httpHeaders)
      }
    }
    // The flag is cleared on every view creation, so the blank push screen appears at most once
    // per time the flag is set.
    RatingPrefs.sPrefs.edit().putBoolean("launch_from_push_partnershop", false).apply()

    fragmentFirstBinding.webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Redefined after each page finishes because a newly loaded page no longer has earlier
        // script definitions; it forwards page messages to the Android bridge.
        view.loadUrl("javascript:function messageToNative(message){Android.messageToNative(message);}")

        // Exact string comparison, so the same page reached with other query parameters or
        // ordering gets no initialise message.
        if (url == "https://pay.example/shop/map/?client_id=YOUR_CLIENT_ID&access_from=shopperapp_mobile&scid=app_rpc_app_merchantmap") {
          val params = Parameters()
          params.client = "rpc-app"
          params.platform = "android"
          // Keeps the text before the first hyphen: "5.12.0" stays "5.12.0" and "5.12.0-beta"
          // would become "5.12.0".
          params.version = "5.12.0".split("-").toTypedArray()[0]
          val messageReady = CCBMessage()
          messageReady.eventName = "r_initialise_ccb"
          messageReady.parameters = params

          val json = Gson().toJson(messageReady)
          lifecycleScope.launch {
            view.evaluateJavascript("messageToWeb($json)", null)
          }
        }
      }

      override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Shown on every page start; onProgressChanged hides it 500 ms after progress reaches 100.
        fragmentFirstBinding.progressBar.visibility = View.VISIBLE
        mRefreshStopButton.callOnClick()
      }

      override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
      ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Any reported error hides the WebView behind the error layout, which stays until
        // refreshLayout finds a network.
        setCannotConnectErrorMessage(true)
      }

      override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // When detached, returning false lets the WebView load the URL itself, since startActivity
        // and requireContext need an attached fragment.
        if (!isAdded) {
          return false
        }
        // Returning true after handing the URL off stops the WebView from loading it; if no
        // activity can handle it, the link is silently dropped.
        if (!NetworkUtils.isAppUrl(url)) {
          // Other sites open in the browser, away from the bridge.
          try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
          } catch (e: ActivityNotFoundException) {
            // With no browser the link is not opened.
          }
          return true
        }
        // Show the error layout when the network is unavailable
        setCannotConnectErrorMessage(!NetworkUtils.isNetworkAvailable(requireContext()))
        return false
      }
    }
    fragmentFirstBinding.webView.webChromeClient = object : WebChromeClient() {
      override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
      ): Boolean {
        // Content for the requested window goes into a new WebView that this code does not add to
        // any layout.
        val newWebView = WebView(view.context)
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()
        return true
      }

      override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
      ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // Only the app's own pages get the location.
        callback?.invoke(origin, origin != null && NetworkUtils.isAppUrl(origin), false)
      }

      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        fragmentFirstBinding.progressBar.progress = newProgress
        updateRefreshStopImage(newProgress)
        // Back and forward menu buttons track history on every nonzero progress update.
        if (newProgress != 0) {
          mBackButton.isEnabled = fragmentFirstBinding.webView.canGoBack()
          mForwardButton.isEnabled = fragmentFirstBinding.webView.canGoForward()
        }
        if (newProgress == 0) {
          fragmentFirstBinding.webView.clearView()
        } else if (newProgress == 100) {
          // The delayed hide runs in the fragment's lifecycleScope, so it is cancelled if the
          // fragment is destroyed first.
          lifecycleScope.launch {
            delay(500)
            fragmentFirstBinding.progressBar.visibility = View.GONE
          }
        }
        // In error mode the WebView returns only once the error layout is hidden and progress
        // exceeds 50; after a refresh, progress 30 keeps it hidden while 60 shows it and clears
        // the flag.
        if (mShowErrorLayout) {
          if (fragmentFirstBinding.webView.visibility == View.GONE) {
            if (fragmentFirstBinding.root.findViewById<View>(R.id.layout_common_error).visibility != View.VISIBLE && newProgress > 50) {
              fragmentFirstBinding.webView.visibility = View.VISIBLE
              mShowErrorLayout = false
            }
          }
        } else {
          if (fragmentFirstBinding.webView.visibility == View.GONE) {
            fragmentFirstBinding.webView.visibility = View.VISIBLE
          }
        }
      }
    }
    //Always check network before showing webview content
    if (!NetworkUtils.isNetworkAvailable(requireContext())) {
      setCannotConnectErrorMessage(true)
    }
  }

  /**
   * Only ever shows the error; false leaves the current layout untouched.
   */
  fun setCannotConnectErrorMessage(isErrorString: Boolean) {
    if (isErrorString) {
      fragmentFirstBinding.root.findViewById<View>(R.id.layout_common_error).visibility =
        View.VISIBLE
      mShowErrorLayout = true
      fragmentFirstBinding.webView.visibility = View.GONE
    }
  }

  private fun checkNeedToLoadURL(): Boolean {
    // True when the activity was not opened with the Push extra or the verification type is 0.
    return !requireActivity().intent.getBooleanExtra("Push", false) || RatingPrefs.getVerificationType(
      requireActivity()
    ) == 0
  }


  private fun refreshLayout() {

    // When online the error layout is hidden and the page reloaded, but the WebView stays GONE
    // until onProgressChanged sees progress above 50; otherwise the error layout is shown as in
    // setCannotConnectErrorMessage.
    if (isAdded && NetworkUtils.isNetworkAvailable(requireContext())) {
      fragmentFirstBinding.root.findViewById<View>(R.id.layout_common_error).visibility = View.GONE
      fragmentFirstBinding.webView.reload()
    } else {
      fragmentFirstBinding.root.findViewById<View>(R.id.layout_common_error).visibility =
        View.VISIBLE
      mShowErrorLayout = true
      fragmentFirstBinding.webView.visibility = View.GONE
    }
  }

  private fun updateRefreshStopImage(newProgress: Int) {
    // The stop image is shown for any progress below 100 and the refresh image once loading
    // completes.
    if (newProgress != 100) {
      mRefreshStopButton.setImageResource(R.drawable.web_view_stop)
    } else {
      mRefreshStopButton.setImageResource(R.drawable.web_view_refresh)
    }
  }
}
