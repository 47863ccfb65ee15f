/*
 * Receives JSON messages from page JavaScript and acts on them for the hosting activity. Messages
 * are parsed with Gson into Event and Parameters. An "r_ccb_initialised" event with status "true"
 * sets a flag, and only after that do the external-browser and close events take effect. Messages
 * are ignored unless the activity is a WebViewActivity or PartnerShopWebViewInterface and is not
 * finishing.
 */
package jp.co.valvilio.pointpartner.app.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewInterface;

public class WebAppInterface {
    private final FragmentActivity activity;

    /**
     * Stays false until the page sends the initialised event; nothing here resets it.
     */
    private boolean initialised = false;

    public WebAppInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void messageToNative(String json) {
        if (json == null || json.isEmpty() || activity == null || !(activity instanceof WebViewActivity ||
                activity instanceof PartnerShopWebViewInterface) || activity.isFinishing()) {
            return;
        }

        Gson gson = new Gson();
        Event event = gson.fromJson(json, Event.class);

        // Unknown event names fall through every branch and are ignored.
        if (event.eventName != null) {
            if (event.eventName.equals("r_ccb_initialised") && event.parameters != null && "true".equals(event.parameters.status))
            {
                initialised = true;

                if (activity instanceof PartnerShopWebViewInterface) {
                    ((PartnerShopWebViewInterface)activity).checkLocationSetting();
                }
            }
            else if (initialised && event.eventName.equals("r_open_external_browser_action")) {
                // The URL comes from the message parameters and is opened with a view intent
                // limited to browsable targets.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(event.parameters.getUrl()));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                activity.startActivity(i);
            }
            //close webView
            else if (initialised && activity instanceof WebViewActivity && event.eventName.equals("r_close_action")) {
                // Only a WebViewActivity host is closed; a partner-shop host ignores this event.
                activity.finish();
            }
        }
    }

    public static class Event {
        /**
         * Filled by Gson from JSON keys of the same names.
         */
        private String eventName;
        private Parameters parameters;

        public Event(String eventName, Parameters parameters) {
            this.eventName = eventName;
            this.parameters = parameters;
        }
    }

    public static class Parameters {
        private String client = "rpc-app";
        private String status;
        private String platform = "android";
        private String url;
        private String version;

        public Parameters() {
            String fullVersion = "5.12.0";
            // Keeps the part before the first hyphen; the literal has none, so version stays
            // "5.12.0".
            version = fullVersion.split("-")[0];
        }

        public String getUrl() {
            return url;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
