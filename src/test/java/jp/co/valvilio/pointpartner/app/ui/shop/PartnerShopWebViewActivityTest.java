/*
 * Runs the partner-shop map screen under Robolectric for a logged-in member with a faked GPS fix.
 * It then plays the page's side of the bridge to check which location message the screen sends
 * back. setUp logs in and primes the location manager, and open() builds the screen on the map
 * address. pageReady() sends the ready event through the "Android" interface and drains the main
 * looper, so the reply has been evaluated before a test reads it. The tests cover a granted
 * permission, a refused one, and how links and geolocation prompts from other origins are handled.
 */
package jp.co.valvilio.pointpartner.app.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.web.WebAppInterface;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;

/**
 * The partner-shop map as the SHOP tab opens it (BaseActivity.openScreen): once the page says the
 * bridge is ready, the user's location goes to it as r_user_location.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerShopWebViewActivityTest {

    /**
     * Passed as the intent's data; the first test checks that the WebView loaded exactly this
     * string, so the two must match character for character.
     */
    private static final String MAP = "https://portal.example/link/app/merchantmap/";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The screen is tested for a logged-in member; the shared helper also waits out the
        // login's main-thread reply before returning.
        WebViewActivityTest.logIn(app);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The location switch and the GPS provider are both turned on and a last-known fix is
        // stored; the first test expects its latitude, 35.6812, in the message sent to the page.
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6812);
        here.setLongitude(139.7671);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the WebView has its
     * clients and bridge attached before a test touches it.
     */
    private PartnerShopWebViewActivity open() {
        Intent intent = new Intent(app, PartnerShopWebViewActivity.class)
                .setData(Uri.parse(MAP))
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return Robolectric.buildActivity(PartnerShopWebViewActivity.class, intent).setup().get();
    }

    /** The page tells the app its bridge is ready, as its script does. */
    private static ShadowWebView pageReady(PartnerShopWebViewActivity activity) {
        // Fetches the bridge the activity registered under "Android" and feeds it the JSON the
        // page's script sends; status "true" marks the page ready.
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        ((WebAppInterface) webView.getJavascriptInterface("Android"))
                .messageToNative("{\"eventName\":\"r_ccb_initialised\",\"parameters\":{\"status\":\"true\"}}");
        // Drains the main looper so that anything the ready message posted, the location reply
        // included, has run before the caller reads the last evaluated script.
        shadowOf(Looper.getMainLooper()).idle();
        return webView;
    }

    @Test
    public void withPermissionTheLocationGoesToTheMap() {
        // Granted before open(), so the activity already holds fine location when the page becomes
        // ready.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PartnerShopWebViewActivity activity = open();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals(MAP, webView.getLastLoadedUrl());

        String script = pageReady(activity).getLastEvaluatedJavascript();
        // The reply is a messageToWeb(...) call; its JSON carries the event name, the
        // authorization as the string "true" and the latitude as a string, while the longitude is
        // not checked.
        assertTrue(script, script.startsWith("messageToWeb("));
        assertTrue(script, script.contains("\"eventName\":\"r_user_location\""));
        assertTrue(script, script.contains("\"authorized\":\"true\""));
        assertTrue(script, script.contains("\"lat\":\"35.6812\""));
    }

    @Test
    public void aRefusedPermissionTellsTheMapNoLocationIsAuthorized() {
        // No permission is granted here, so once the page is ready the activity asks for fine
        // location, which the next assertion reads back.
        PartnerShopWebViewActivity activity = open();
        pageReady(activity);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Plays the user's refusal: -1 is PackageManager.PERMISSION_DENIED, passed with the
        // activity's own request code so that it matches the request it made.
        activity.onRequestPermissionsResult(PartnerShopWebViewActivityKt.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"authorized\":\"false\""));
    }

    @Test
    public void anotherSiteGetsNeitherThePageNorTheLocation() {
        PartnerShopWebViewActivity activity = open();
        WebView page = activity.findViewById(R.id.web_view);
        ShadowWebView webView = shadowOf(page);

        // true means the WebView does not load the address itself; the activity hands it to an
        // ACTION_VIEW intent for the outside browser instead.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.test/"));
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://shop.test/", external.getDataString());

        Map<String, Boolean> granted = new HashMap<>();
        // Records each origin's answer; the retain flag is not checked.
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> granted.put(origin, allow);
        webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://shop.test/", answer);
        webView.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pay.example/", answer);
        // The other site's origin is refused location while the second origin is allowed, so the
        // chrome client decides per origin.
        assertEquals(Boolean.FALSE, granted.get("https://shop.test/"));
        assertEquals(Boolean.TRUE, granted.get("https://pay.example/"));
    }
}
