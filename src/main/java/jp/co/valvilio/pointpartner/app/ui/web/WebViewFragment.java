/*
 * Hosts a WebView that loads the URL passed under EXTRA_URL, sorts each navigation by URL prefix,
 * and reports page titles and account events to a host activity that implements WebViewListener.
 * Depending on the URL, a navigation opens an external app or the store, starts an automatic
 * login, or sets a rating or account flag. A toolbar overflow item opens a popup with back,
 * forward and refresh/stop buttons, and the WebChromeClient keeps their state in step with load
 * progress. Login pages start a GetPasswordTask, which reads the stored password off the main
 * thread and passes it to autoLoginOnWebView to post the credentials. Page file-chooser requests
 * go through a camera permission check, a chooser intent and onActivityResult, which share
 * mFilePathCallback and mCameraPhotoPath.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import app.nav.NavigationTab;
import app.rating.NetworkUtils;
import app.rating.RatingManager;
import app.rating.RatingPrefs;

import auth.login.LoginException;
import auth.login.LoginManager;
import h.a.a.c.b.util.ProfileRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.pointpartner.app.R;

@SuppressWarnings("WeakerAccess")
public class WebViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Prefixes of the form body built in autoLoginOnWebView; joined with the encoded values they
     * give a body shaped like u=<user>&p=<pass>&submit=login.
     */
    public static final String ARG_USERNAME = "u=";

    public static final String ARG_PASSWORD = "&p=";

    /**
     * Argument key read in onCreateView for the start URL; newInstance only supplies an empty
     * bundle, so the caller puts the URL there before the view is created.
     */
    public static final String EXTRA_URL = "rakuten.intent.extra.URL";
    /**
     * Matched in onActivityResult to pick out the file-chooser result; REQUEST_CAMERA_PERMISSION
     * is matched in onRequestPermissionsResult.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 51;

    /**
     * mListener is set only when the attaching context implements this interface, so every call
     * site checks it for null first.
     */
    public interface WebViewListener {
        void onAdditionalInfoRegistered();

        void onHasTitle(String title);

        void onAccountCreated();

    }

    /**
     * Each call site cancels any unfinished earlier task before starting a new one, and a
     * cancelled AsyncTask skips onPostExecute, so only the latest login URL gets loaded.
     */
    public class GetPasswordTask extends AsyncTask<Void, Void, String> {

        private String mUrl;

        public GetPasswordTask(String url) {
            mUrl = url;
        }

        @Override
        public String doInBackground(Void... params) {
            // Yields null when the task is cancelled, no user is logged in, or the lookup throws
            // LoginException; onPostExecute treats null as "no password".
            if (!isCancelled() && LoginManager.instance.isLoggedIn()) {
                String username = LoginManager.instance.getApiClient().getLoggedInUserId();
                try {
                    return ((ProfileRepository) LoginManager.instance.getSessionStore()).getPassword(username);
                } catch (LoginException e) {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public void onPostExecute(String password) {
            // Without a password the URL is still loaded, with the standard headers but no
            // credentials, so the login page shows normally.
            if (TextUtils.isEmpty(password)) {
                loadNewUrl(mUrl);
            } else {
                autoLoginOnWebView(mUrl, password);
            }
        }
    }

    /**
     * Shown in onPageStarted and hidden 500 ms after progress reaches 100.
     */
    public ProgressBar mActionBarProgressBar;
    private ImageButton mRefreshStopButton;
    private NavigationTab mAppScreen;
    private View mBackButton;
    /**
     * A "file:" URI string for the temp camera photo; onActivityResult returns it when the camera
     * result carries no data.
     */
    private String mCameraPhotoPath;
    private PopupWindow mPopupWindow;
    private View mForwardButton;
    private View mErrorLayout;
    private WebView mWebView;
    private WebViewListener mListener;
    /**
     * Set when the error layout is shown; while true, onProgressChanged keeps the WebView hidden
     * until a later load passes 50 percent.
     */
    private boolean mShowErrorLayout;
    private GetPasswordTask getPasswordTask;
    private String mInitialUrl;
    /**
     * Set by onReceivedError and cleared at each page start; onReceivedTitle uses it to swap the
     * page title for an error string.
     */
    private boolean mIsError;
    /**
     * Runs the delayed progress-bar hide; its queue is cleared in onPageStarted and onStop.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, neither onPageFinished nor onReceivedTitle forwards page titles to the listener.
     */
    private boolean mIsTitleConstant;
    /**
     * The pending WebView file-chooser callback: onShowFileChooser answers any earlier one with
     * null before storing a new one, and onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    /**
     * While true, a login page on the second auth host that starts loading triggers auto-login
     * again; autoLoginOnWebView sets it false before its own navigation so that page start does
     * not loop, and onPageStarted resets it to true afterwards.
     */
    private boolean mIsReloadNeeded = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or arriving with no callback pending, go to the
        // superclass unchanged.
        if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        Uri[] results = null;
        // A cancelled or failed result leaves results null; passing null still answers WebView's
        // callback, so the page can open the chooser again later.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick returns a data URI, while a camera capture written to EXTRA_OUTPUT
            // normally returns none, so the code falls back to the saved photo path.
            if (intent != null && intent.getDataString() != null) { // is data request
                results = new Uri[] { Uri.parse(intent.getDataString()) };
            } else if (mCameraPhotoPath != null) { // is camera picture requested
                results = new Uri[] { Uri.parse(mCameraPhotoPath) };
            }
        }
        mFilePathCallback.onReceiveValue(results);
        // Cleared so that a later result with the same code falls through to the superclass.
        mFilePathCallback = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof WebViewListener) {
            mListener = (WebViewListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The back, forward and refresh/stop buttons live in the popup, and btn_base_refresh lives
        // in the error layout; the popup is dismissed after any of them is clicked.
        switch (v.getId()) {
            case R.id.btn_web_action_back: {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
            break;
            case R.id.btn_web_action_forward: {
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
            }
            break;
            case R.id.btn_base_refresh:
                refreshLayout();
                break;
            case R.id.btn_web_action_refresh: {
                // One button does two jobs: while progress is below 100 it stops the load,
                // otherwise it reloads through refreshLayout; updateRefreshStopImage swaps its
                // icon at the same threshold.
                if (mWebView.getProgress() < 100) {
                    mWebView.stopLoading();
                } else {
                    refreshLayout();
                }
            }
            break;
            default:
                break;
        }
        mPopupWindow.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The popup and its buttons are built only when this fragment inflates the menu itself; if
        // the menu already has visible items, none of them are created here.
        if (menu.hasVisibleItems()) {
            return;
        }
        inflater.inflate(R.menu.options_web, menu);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View menuLayout = layoutInflater.inflate(R.layout.layout_web_menu, null);

        mBackButton = menuLayout.findViewById(R.id.btn_web_action_back);
        mForwardButton = menuLayout.findViewById(R.id.btn_web_action_forward);
        mRefreshStopButton = menuLayout.findViewById(R.id.btn_web_action_refresh);

        mBackButton.setOnClickListener(this);
        mForwardButton.setOnClickListener(this);
        mRefreshStopButton.setOnClickListener(this);

        mPopupWindow = new PopupWindow(menuLayout,
                                       ViewGroup.LayoutParams.WRAP_CONTENT,
                                       ViewGroup.LayoutParams.WRAP_CONTENT,
                                       true);

        mPopupWindow.setFocusable(true);
        // A non-null background, together with outside-touchable, lets a touch outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        // A missing key gives null here, and that null is passed on to loadUrl below.
        mInitialUrl = getArguments().getString(EXTRA_URL);

        mActionBarProgressBar = rootView.findViewById(R.id.action_bar_progress_bar);

        mWebView = rootView.findViewById(R.id.web_view);

        String versionName;

        try {
            // Appends the integer versionCode, despite the variable name, so the agent ends with
            // "<package>/<code>", for example "/42"; if the lookup fails it ends with
            // "<package>/".
            versionName = String.valueOf(requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionCode);
        } catch (Exception e) {
            versionName = "";
        }

        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " +
                requireContext().getPackageName() + "/" + versionName);

        mErrorLayout = rootView.findViewById(R.id.layout_common_error);
        mErrorLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_base_refresh).setOnClickListener(this);

        // The first load sends the headers from getHttpHeaders; navigations made inside the page
        // do not get them.
        mWebView.loadUrl(mInitialUrl, getHttpHeaders());

        // Scale 1, together with wide viewport and overview mode set below, starts the page zoomed
        // out to fit its full width.
        mWebView.setInitialScale(1);

        // This one start URL gets a fixed 100 percent text zoom, so the system font size does not
        // affect it.
        if ("https://card.example/coupons/login/".equals(mInitialUrl)) {
            mWebView.getSettings().setTextZoom(100);
        }

        mWebView.getSettings().setDisplayZoomControls(false);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Cached content is used even when it is stale, except on the POINT_HISTORY tab, which
        // keeps the default mode; setAppScreen has to be called before this point to have any
        // effect.
        if (mAppScreen == null || !mAppScreen.name().equals(NavigationTab.POINT_HISTORY.name())) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Defines a page-global messageToNative that forwards to the "Android" interface
                // registered at the end of onCreateView, then sends the page an r_initialise_ccb
                // event as JSON through the page's own messageToWeb.
                view.loadUrl("javascript:function messageToNative(message){" +
                        "Android.messageToNative(message);" +
                        "}");

                WebAppInterface.Parameters parameter = new WebAppInterface.Parameters();
                WebAppInterface.Event obj = new WebAppInterface.Event("r_initialise_ccb",
                        parameter
                );
                String jsonObject = new Gson().toJson(obj);
                view.evaluateJavascript("messageToWeb(" + jsonObject + ")", null);

                if (mListener != null && !TextUtils.isEmpty(view.getTitle()) && !mIsTitleConstant) {
                    mListener.onHasTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the load as failed for onReceivedTitle and swaps in the error layout.
                mIsError = true;
                setCannotConnectErrorMessage(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Re-runs auto-login when a login page on the second auth host starts with history
                // already present and the start was not caused by autoLoginOnWebView; the
                // refresh/stop click then stops the current load, because progress is below 100 at
                // this point.
                if (mWebView.copyBackForwardList().getSize() > 0 &&
                        url.startsWith("https://auth-b.example/rms/nid/login") &&
                        mIsReloadNeeded) {
                    if (getPasswordTask != null && getPasswordTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getPasswordTask.cancel(true);
                    }
                    getPasswordTask = new GetPasswordTask(url);
                    getPasswordTask.execute();
                    if (mRefreshStopButton != null) {
                        mRefreshStopButton.callOnClick();
                    }
                }
                mIsReloadNeeded = true;
                mIsError = false;
                // Drops any pending hide from the previous page so the bar does not disappear
                // partway through this load.
                mHandler.removeCallbacksAndMessages(null);
                mActionBarProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Once the fragment is detached it cannot start activities, so WebView is left to
                // load the URL itself.
                if (!isAdded()) {
                    return false;
                }
                // In the registration flow, being sent to the app-engine login means the account
                // now exists; the host is told, and the navigation is blocked.
                if ("https://auth-b.example/rms/nid/registfwd?service_id=i169".equals(mInitialUrl) &&
                        url.startsWith("https://app-engine.example/engine/login")) {
                    if (mListener != null) {
                        mListener.onAccountCreated();
                    }
                    return true;
                } else if (url.startsWith("https://auth-a.example/rms/nid/") ||
                        url.startsWith("https://auth-b.example/rms/nid/login")) {
                    // Login pages: fetch the stored password and log in automatically
                    if (getPasswordTask != null && getPasswordTask.getStatus() != AsyncTask.Status.FINISHED) {
                        getPasswordTask.cancel(true);
                    }
                    getPasswordTask = new GetPasswordTask(url);
                    getPasswordTask.execute();
                    return true;
                } else {
                    if (url.startsWith("https://play.google.com/store/apps/details")) {
                        Uri myUri = Uri.parse(url);
                        String appPackageName = myUri.getQueryParameter("id");
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            return true;
                        } catch (ActivityNotFoundException anfe) {
                            FirebaseCrashlytics.getInstance().recordException(anfe);
                        }
                    } else if (url.startsWith("https://play.app.goo.gl/?link=") || url.startsWith("http://newsletter.example/ns?act=chg_data&l=jp")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        } catch (ActivityNotFoundException anfe) {
                            FirebaseCrashlytics.getInstance().recordException(anfe);
                        }
                    } else if (url.startsWith("https://faq.example/form/request-complete")) {
                        // Marks the rating as done, but not when the host activity was started
                        // with the limited-access extra.
                        boolean isLimitedAccess = getActivity() != null && getActivity().getIntent().getBooleanExtra("rakuten.intent.extra.LIMIT_ACCESS", false);
                        if (getActivity() != null && !isLimitedAccess) {
                            RatingManager.INSTANCE.ratingCompleted(requireContext());
                        }
                    } else if (url.startsWith("market://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                            requireActivity().finish();
                            return true;
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (url.startsWith("https://card.example/rpc-app/")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            requireActivity().finish();
                            return true;
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else if (url.endsWith("intro_unsub_mail_ja.html")) {
                        // Reaching the unsubscribe page records the account as deleted under the
                        // hashed user id; when progress reaches 100, onProgressChanged reads that
                        // flag to disable the back button.
                        String key = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
                        RatingPrefs.setAccDeleted(requireContext(), true, key);
                    } else if (!NetworkUtils.isAppUrl(url)) {
                        // Other sites open in the browser, away from the bridge.
                        try {
                            // URLs not recognised as app URLs always return true, so WebView never
                            // loads them, even when no app is there to open them.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException anfe) {
                            FirebaseCrashlytics.getInstance().recordException(anfe);
                        }
                        return true;
                    }

                    // For URLs left to the WebView, the error layout is shown when offline;
                    // setCannotConnectErrorMessage only ever shows it and never hides it.
                    setCannotConnectErrorMessage(!NetworkUtils.isNetworkAvailable(requireContext()));
                }

                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Completes WebView's window handshake: the fresh WebView goes into the transport
                // object, sendToTarget delivers it, and returning true tells WebView a window was
                // supplied.
                WebView newWebView = new WebView(view.getContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mActionBarProgressBar.setProgress(newProgress);

                updateRefreshStopImage(newProgress);

                // mBackButton stays null until the options menu has built the popup, so the button
                // states are updated only after that.
                if (newProgress != 0 && mBackButton != null) {
                    mBackButton.setEnabled(mWebView.canGoBack());
                    mForwardButton.setEnabled(mWebView.canGoForward());
                }
                if (newProgress == 100) {
                    // Once the account is marked deleted, the back button stops responding, which
                    // blocks returning to earlier pages.
                    final String key = NetworkUtils.hashUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
                    if (RatingPrefs.isAccDeleted(requireContext(), key)) {
                        mBackButton.setClickable(false);
                    }
                    //Delay the progress when loading complete to show 100% progress
                    mHandler.postDelayed(() -> mActionBarProgressBar.setVisibility(View.GONE), 500);
                } else if (newProgress == 0) {
                    // Progress 0 marks a fresh load, so the old page is blanked.
                    mWebView.clearView();
                }

                if (mShowErrorLayout) {
                    // After an error, the WebView stays hidden until refreshLayout has hidden the
                    // error layout and the new load passes 50 percent; the flag is then cleared.
                    if (mWebView.getVisibility() == View.GONE &&
                            mErrorLayout.getVisibility() != View.VISIBLE &&
                            newProgress > 50) {
                        mWebView.setVisibility(View.VISIBLE);
                        mShowErrorLayout = false;
                    }
                } else {
                    if (mWebView.getVisibility() == View.GONE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mListener != null && !TextUtils.isEmpty(title) && !mIsTitleConstant) {
                    if (mIsError) {
                        // A failed load reports the not-found string instead of whatever title the
                        // error page carries.
                        mListener.onHasTitle(getResources().getString(R.string.web_view_not_found_error));
                    } else {
                        mListener.onHasTitle(view.getTitle());
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false makes WebView cancel the file request itself.
                if (!isAdded()) {
                    return false;
                }

                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                // Without camera permission, the chooser is opened later from
                // onRequestPermissionsResult once the user answers.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    handleFileChooser(true);
                }
                // True tells WebView that mFilePathCallback now owns the request and will be
                // answered.
                return true;
            }
        });

        setCannotConnectErrorMessage(!NetworkUtils.isNetworkAvailable(getContext()));
        // Registered under "Android", the same name the messageToNative function injected in
        // onPageFinished calls.
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because onDestroyView normally runs first and has already
        // destroyed the WebView and set it to null.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }


   @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the task's onPostExecute from calling into a WebView that is about to
        // be destroyed.
        if (getPasswordTask != null) {
            getPasswordTask.cancel(true);
        }
        // unregister listeners
        mWebView.stopLoading();
        // The clients are detached before destroy so that late callbacks do not reach a fragment
        // whose views are gone.
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        mWebView.destroy();
        mWebView = null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_web_overflow) {
            View rootView = getView();
            if (rootView != null) {
                // The anchor is looked up from the window root, because the menu item's view sits
                // in the toolbar outside this fragment's layout.
                View v = rootView.getRootView()
                                 .findViewById(R.id.menu_web_overflow);
                mPopupWindow.showAsDropDown(v);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's own processing while the fragment is not in the foreground;
        // onResume undoes it.
        mWebView.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as denied: the denial is recorded and only the gallery picker opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleFileChooser(true);
            } else {
                RatingPrefs.setCameraPermission(getContext(), false);
                handleFileChooser(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the 500 ms progress-bar hide from running after the fragment stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void refreshLayout() {
        // Online, it hides the error layout, blanks the page and reloads it; offline or detached,
        // it shows the error layout and sets mShowErrorLayout so onProgressChanged keeps the
        // WebView hidden.
        if (isAdded() && NetworkUtils.isNetworkAvailable(getContext())) {
            mErrorLayout.setVisibility(View.GONE);
            if (mWebView != null) {
                mWebView.clearView();
                mWebView.reload();
            }
        } else {
            mErrorLayout.setVisibility(View.VISIBLE);
            mShowErrorLayout = true;
            mWebView.setVisibility(View.GONE);
        }
    }

    public void setAppScreen(NavigationTab appScreen) {
        mAppScreen = appScreen;
    }

    public void setCannotConnectErrorMessage(boolean cannotConnect) {
        if (cannotConnect) {
            mErrorLayout.setVisibility(View.VISIBLE);
            mShowErrorLayout = true;
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
        }
    }

    public void setIsTitleConstant(boolean isConstant) {
        mIsTitleConstant = isConstant;
    }

    private File createImageFile() throws IOException {
        // createTempFile adds random digits between the "JPEG_<yyyyMMdd_HHmmss>_" prefix and
        // ".jpg", so calls within the same second still get distinct files in the app's external
        // pictures folder.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageFile = File.createTempFile(imageFileName, ".jpg", getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        mCameraPhotoPath = "file:" + imageFile.getAbsolutePath();
        return imageFile;
    }

    @SuppressLint("SetJavaScriptEnabled")

    private void autoLoginOnWebView(String url, String password) {
        // Does nothing if the user logged out while the password was being fetched.
        if (LoginManager.instance.isLoggedIn()) {
            try {
                // Both values are URL-encoded here and used in that encoded form by both login
                // paths below.
                String username = URLEncoder.encode(LoginManager.instance.getApiClient().getLoggedInUserId(), "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
                // URLs containing rae_service_id get the credentials sent as a direct form POST.
                if (url.contains("rae_service_id")) {
                    String postParams = ARG_USERNAME + username + ARG_PASSWORD + password + "&submit=login";
                    mWebView.postUrl(url, postParams.getBytes("UTF-8"));
                    // The flag is cleared only when history exists, because that is the only case
                    // in which onPageStarted would start auto-login again.
                    if (mWebView.copyBackForwardList().getSize() > 0) {
                        mIsReloadNeeded = false;
                    }
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        StringBuilder buf = new StringBuilder();
                        InputStream json = null;

                        BufferedReader in = null;
                        try {
                            try {
                                // Reads the login script asset line by line; if reading fails, the
                                // error is logged and buf keeps whatever was read, possibly
                                // nothing, and the steps below still run.
                                json = activity.getAssets().open("JSPOST.js");
                                in = new BufferedReader(new InputStreamReader(json));
                                String str;
                                while ((str = in.readLine()) != null) {
                                    buf.append(str + "\n");
                                }
                            } finally {
                                if (json != null) {
                                    json.close();
                                }
                                if (in != null) {
                                    in.close();
                                }
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().log(url);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // Builds a call such as post("<url>", {u:"<user>",p:"<pass>"}); Gson
                        // quotes and escapes each value as a JSON string, so it forms a valid
                        // script literal.
                        final String script = String.format("post(%s, {%s});", new Gson().toJson(url),
                                                            String.format("u:%s,p:%s", new Gson().toJson(username), new Gson().toJson(password)
                                                            ));

                        String fileContent = buf.toString();

                        // The order matters: the asset is evaluated first, so the post function
                        // exists before the call script runs; the reload then comes last, with
                        // mIsReloadNeeded cleared.
                        mWebView.evaluateJavascript(fileContent, result -> {
                            // Each callback checks mWebView again, because the view may have been
                            // destroyed while the script was running.
                            if (mWebView != null) {
                                mWebView.evaluateJavascript(script, result1 -> {
                                    if (mWebView != null) {
                                        mIsReloadNeeded = false;
                                        mWebView.loadUrl(url);
                                    }
                                });
                            }
                        });
                    } else {
                        // Without an activity the asset cannot be read, so the login page is
                        // loaded without credentials.
                        mWebView.loadUrl(url);
                    }
                }
            } catch (Exception e) {
                // Load the page without credentials
                loadNewUrl(url);
                // The failing URL is logged as a breadcrumb next to the recorded exception.
                FirebaseCrashlytics.getInstance().log(url);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * A new map is built on each call; it is used by the initial load in onCreateView and by
     * loadNewUrl.
     */
    private static Map<String, String> getHttpHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-XSS-Protection", "1; mode=block"); // Avoid reflected XSS
        headers.put("X-Content-Type-Options", "nosniff"); // Avoid loading resources without explicit MIME type as script
        return headers;
    }

    private void handleFileChooser(boolean openCamera) {
        if (openCamera) {
            // The camera intent is offered only when a camera app resolves and a temp file could
            // be created; the file's content URI comes from the FileProvider with authority
            // "<package>.fileprovider", and write permission is granted to the camera app.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ignored) {
                    // do nothing
                }

                if (photoFile != null) {
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                            getContext().getPackageName() + ".fileprovider", photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    // With no photo file, the camera intent is dropped and the chooser lists only
                    // the gallery picker.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[] { takePictureIntent };
            } else {
                intentArray = new Intent[0];
            }

            // The chooser uses the gallery picker as its main intent and adds any camera intent as
            // an extra initial option; either result comes back under INPUT_FILE_REQUEST_CODE.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_activity));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
        } else {
            // Used when camera permission was denied, this path opens only the image picker.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(i, INPUT_FILE_REQUEST_CODE);
        }
    }

    /**
     * Lets the host handle the back key: it returns true when the WebView moved back one page, and
     * false when there was no page to go back to or the view is gone.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Does nothing after onDestroyView has cleared the WebView; otherwise it sends the same
     * headers as the first load.
     */
    public void loadNewUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url, getHttpHeaders());
        }
    }

    /**
     * Shows the stop icon at any progress below 100 and the refresh icon at exactly 100, matching
     * the two jobs of the button in onClick.
     */
    private void updateRefreshStopImage(int newProgress) {
        if (mRefreshStopButton != null) {
            if (newProgress != 100) {
                mRefreshStopButton.setImageResource(R.drawable.web_view_stop);
            } else {
                mRefreshStopButton.setImageResource(R.drawable.web_view_refresh);
            }
        }
    }

    /**
     * Sets the title flag directly on the new instance rather than in the arguments; the caller
     * still has to add EXTRA_URL to the empty bundle.
     */
    public static WebViewFragment newInstance(boolean isTitleConstant) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(new Bundle());
        webViewFragment.mIsTitleConstant = isTitleConstant;
        return webViewFragment;
    }

}
