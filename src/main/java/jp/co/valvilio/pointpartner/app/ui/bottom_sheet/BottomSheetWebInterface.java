/*
 * Bridges messages from a web page into the card screen. The page calls messageToNative with a
 * JSON event, which Gson turns into an Event with Parameters; the handler then opens an external
 * browser, an in-app web view or a fixed coupon or campaign page, or locks and unlocks dragging on
 * the host activity. Events other than initialisation are acted on only after the page reports
 * successful initialisation, recorded in a static flag shared by every instance and readable
 * through getCCBInitialised. Messages are ignored unless the host is a MyCardActivity that is not
 * finishing.
 */
package jp.co.valvilio.pointpartner.app.ui.bottom_sheet;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import app.nav.NavigationTab;
import app.rating.RatingDefaults;

import java.util.Objects;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class BottomSheetWebInterface {

    private final FragmentActivity activity;

    /**
     * Flags arrive as strings, so they are compared with these constants rather than parsed as
     * booleans.
     */
    private static final String CCB_BOOLEAN_TRUE = "true";

    private static final String CCB_BOOLEAN_FALSE = "false";

    private static final String CCB_COUPONS = "coupons";

    private static final String CCB_CAMPAIGNS = "campaigns";

    public BottomSheetWebInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so once any page reports initialisation it stays set for the life of the process;
     * nothing in this class sets it back to false.
     */
    private static boolean initialised = false;


    public static boolean getCCBInitialised() {
        return initialised;
    }

    /**
     * The annotation exposes this method to JavaScript in a WebView that has this object added as
     * an interface; such calls arrive on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    public void messageToNative(String message) {

        if(message == null || message.isEmpty()) return;

        if (this.activity != null && activity instanceof MyCardActivity && !activity.isFinishing()) {

            Gson gson = new Gson();

            // For example, {"eventName":"r_state","parameters":{"webScrolledTop":"true"}} yields
            // parameters with webScrolledTop "true", which later sets dragLocked to true;
            // malformed JSON makes fromJson throw JsonSyntaxException.
            Event event = gson.fromJson(message, Event.class);

            if (event.eventName != null) {
                // Initialisation counts only when parameters are present and status is exactly
                // "true".
                if (event.eventName.equals("r_ccb_initialised") && event.parameters != null && CCB_BOOLEAN_TRUE.equals(event.parameters.status)) {
                    initialised = true;

                } else if (initialised && event.eventName.equals("r_open_external_browser_action")) {
                    // CATEGORY_BROWSABLE restricts the handlers to activities that declare they
                    // can be opened from a link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.parameters.getUrl()))
                            .addCategory(Intent.CATEGORY_BROWSABLE);

                    activity.startActivity(intent);
                } else if (initialised && event.eventName.equals("r_open_webview_action")) {

                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                            .setData(Uri.parse(event.parameters.getUrl())));

                } else if (initialised && event.eventName.equals("r_open_app_screen_action")) {

                    // Screen names other than "coupons" and "campaigns" are ignored.
                    if(Objects.equals(event.parameters.getScreen(), CCB_COUPONS)){
                        // Each branch sets its own RatingDefaults field to zero before opening its
                        // page: defaultDuration here, defaultMinFrequency for campaigns.
                        RatingDefaults.defaultDuration = 0;
                        // The extras carry the screen title string and the matching navigation
                        // tab, and NO_ANIMATION opens the page without a transition.
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .setData(Uri.parse("https://portal.example/coupons/login/"))
                                .putExtra("rakuten.intent.extra.TITLE", activity.getString(R.string.screen_coupon))
                                .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.COUPON)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));

                    } else if (Objects.equals(event.parameters.getScreen(), CCB_CAMPAIGNS)) {
                        RatingDefaults.defaultMinFrequency = 0;
                        activity.startActivity(new Intent(activity, WebViewActivity.class)
                                .setData(Uri.parse("https://portal.example/link/app/campaign/?scid=app_rpc_app_campaign"))
                                .putExtra("rakuten.intent.extra.TITLE", activity.getString(R.string.screen_campaigns))
                                .putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.CAMPAIGN)
                                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    }

                } else if (initialised && event.eventName.equals("r_state")){
                    // A webScrolledTop other than "true" or "false", including a missing one,
                    // leaves dragLocked unchanged.
                    if(Objects.equals(event.parameters.getWebScrolledTop(), CCB_BOOLEAN_TRUE)) ((MyCardActivity) activity).dragLocked = true;
                    else if ((Objects.equals(event.parameters.getWebScrolledTop(), CCB_BOOLEAN_FALSE))) ((MyCardActivity) activity).dragLocked = false;
                }
            }

        }
    }



    /**
     * Event data exchanged with the web page as JSON, used with Gson
     */
    public static class Event {
        private String eventName;

        /**
         * Gson does not call this constructor when parsing, because it has arguments; it fills the
         * private fields directly by reflection.
         */
        public Event(String eventName, Parameters parameters) {
            this.eventName = eventName;
            this.parameters = parameters;
        }

        private Parameters parameters;

    }



    /**
     * Parameters of an {@link Event}, used with Gson
     */
    public static class Parameters {

        /**
         * String.valueOf stores "true" or "false", and a null argument becomes the text "null".
         */
        public Parameters(Boolean maximised) {
            this.webviewMaximized = String.valueOf(maximised);
        }

        /**
         * Gson uses this public no-argument constructor when it builds Parameters from JSON, so
         * parsed parameters start with these client and platform values unless the JSON supplies
         * its own.
         */
        public Parameters() {
            client = "rpc-app";
            platform = "android";
        }

        private String url;

        private String screen;

        private String client;

        private String webScrolledTop;

        private String platform;

        private String webviewMaximized;

        private String status;

        public String getScreen(){
            return this.screen;
        }

        public String getUrl(){
            return this.url;
        }

        public String getWebScrolledTop(){
            return this.webScrolledTop;
        }

        public void setScreen(String screen){
            this.screen = screen;
        }

        public void setStatus(String status) { this.status = status;}

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWebScrolledTop(String webScrolledTop) {
            this.webScrolledTop = webScrolledTop;
        }


    }
}
