/*
 * Tests the non-login screen with a barcode and a token preset in NlbUtils.preferences and a
 * device entry for Build.MODEL written into the stub server's point-card document. start builds
 * NLBBaseActivity and idles once. content commits pending fragment transactions before reading the
 * fragment container, and barcode reaches the NLBFragment nested inside MyCardFragment by its tag.
 * The tests switch tabs through bottomNavListener and the activity's own methods, and use waitFor
 * where the device check answers asynchronously.
 */
package jp.co.valvilio.pointpartner.app.nlb.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.nlb.ui.LoginPopupDialog;
import app.jalritix.barcode.BarcodeModalView;
import app.jalritix.barcode.MyCardFragment;
import app.nav.NavigationTab;
import app.settings.listeners.SettingsFragment;
import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewFragment;
import stubs.server.StubServer;

/**
 * The non-login screen as the terms screen opens it once the barcode is stored: the barcode tab
 * first, the shops tab and the drawer's settings, and the login popup for what needs a member.
 */
@RunWith(RobolectricTestRunner.class)
public class NLBBaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept from setUp so that setDevice can rewrite the server's documents.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Each test starts with the device rated 0 with no message, the rating under which
        // aCompatibleDeviceShowsTheStoredBarcode sees the barcode; tests that need another rating
        // overwrite it.
        setDevice(0, null);
        NlbUtils.preferences.putString("barcode_number", "9812345678901234");
        NlbUtils.preferences.putString("token", "t");
    }

    /** How the stub server's device check rates this device (Robolectric's Build.MODEL). */
    private void setDevice(int compatible, String message) {
        // Reads the point-card document, puts this entry under devices keyed by Build.MODEL,
        // replacing any entry already there, and writes the document back. A null message is
        // stored as JSON null.
        JsonObject device = new JsonObject();
        device.addProperty("compatible", compatible);
        device.addProperty("message", message);
        JsonObject settings = server.document("point-card").getAsJsonObject();
        settings.getAsJsonObject("devices").add(Build.MODEL, device);
        server.setDocument("point-card", settings);
    }

    private static NLBFragment barcode(NLBBaseActivity activity) {
        // The barcode fragment is a child of MyCardFragment, so it is looked up in that fragment's
        // child manager; the cast fails if another tab is showing.
        return (NLBFragment) ((MyCardFragment) content(activity)).getChildFragmentManager().findFragmentByTag("nlb_barcode");
    }

    /**
     * Idles the looper and sleeps 10 ms between checks for up to 20 s, then asserts the condition
     * once more, so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theFirstRunOverlayFramesThePlaceholderUntilTapped() {
        NLBBaseActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is expected to be the last child of the content frame, which draws it above
        // everything else.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof BarcodeModalView);
        // Before the tap, the number text shows a placeholder in blocks of four digits with a
        // trailing space, not the stored barcode.
        assertEquals("1234 5678 1234 5678 ", barcode(activity).binding.barcodeNumberText.getText().toString());

        overlay.findViewById(R.id.modal_barcode_nlb).performClick();
        assertTrue(NlbUtils.isNlbOverlayShown());
        assertFalse(content.getChildAt(content.getChildCount() - 1) instanceof BarcodeModalView);
        // The stored barcode replaces the placeholder at once.
        assertEquals("9812 3456 7890 1234 ", barcode(activity).binding.barcodeNumberText.getText().toString());
    }

    @Test
    public void aCompatibleDeviceShowsTheStoredBarcode() throws Exception {
        // Marks the overlay as already shown, in the preferences named after the package, before
        // the screen starts.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("nlb_overlay_shown", true).apply();
        NLBBaseActivity activity = start();
        NLBFragment fragment = barcode(activity);
        // compatLiveData gets a value only once the device check has answered, so visibility is
        // asserted after that.
        waitFor(() -> fragment.viewModel.compatLiveData.getValue() != null);

        assertEquals(View.VISIBLE, fragment.binding.barcodeContent.getVisibility());
        assertEquals("9812 3456 7890 1234 ", fragment.binding.barcodeNumberText.getText().toString());
    }

    @Test
    public void aBlockedDeviceSeesTheServersMessageInsteadOfTheBarcode() throws Exception {
        // Rating 1 with a message: the barcode content is hidden and the server's message is shown
        // in its place.
        setDevice(1, "This device cannot show the barcode.");
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("nlb_overlay_shown", true).apply();
        NLBBaseActivity activity = start();
        NLBFragment fragment = barcode(activity);
        waitFor(() -> fragment.viewModel.compatLiveData.getValue() != null);

        assertEquals(View.GONE, fragment.binding.barcodeContent.getVisibility());
        assertEquals("This device cannot show the barcode.",
                ((TextView) fragment.binding.messageLayout.findViewById(R.id.blacklist_txt)).getText().toString());
    }

    private NLBBaseActivity start() {
        Intent intent = new Intent(app, NLBBaseActivity.class);
        // Starts the screen with NEW_TASK and CLEAR_TASK set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NLBBaseActivity activity = Robolectric.buildActivity(NLBBaseActivity.class, intent).setup().get();
        // Idles once so that work posted during setup has run before a test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Object content(NLBBaseActivity activity) {
        // Committing pending transactions first makes a tab switch requested just before visible
        // to findFragmentById.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theBarcodeTabComesFirstThenShopsAndSettings() {
        NLBBaseActivity activity = start();
        assertTrue(content(activity) instanceof MyCardFragment);

        // Tabs are switched by calling the listener with the tab's bottom navigation position.
        activity.bottomNavListener.onItemClick(NavigationTab.SHOP.getBottomNavigationPosition());
        assertTrue(content(activity) instanceof PartnerShopWebViewFragment);

        activity.showSettings();
        assertTrue(content(activity) instanceof SettingsFragment);

        // Back from settings returns to the barcode tab, not to the shops tab that was showing
        // before it.
        activity.onBackPressed();
        assertTrue(content(activity) instanceof MyCardFragment);
    }

    @Test
    public void couponsNeedALoginAndThePopupsOkReturnsToTheBarcode() {
        NLBBaseActivity activity = start();
        // On the non-login screen the coupon tab shows a LoginPopupDialog tagged "dialog"; it is
        // found after the pending transactions are committed.
        activity.bottomNavListener.onItemClick(NavigationTab.COUPON.getBottomNavigationPosition());
        activity.getSupportFragmentManager().executePendingTransactions();
        LoginPopupDialog popup = (LoginPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(popup);

        // onLoginPopupOk is called directly rather than through the popup's button. Afterwards
        // currentTab is BARCODE and the container holds MyCardFragment.
        activity.onLoginPopupOk();
        assertEquals(NavigationTab.BARCODE, activity.navViewModel.currentTab);
        assertTrue(content(activity) instanceof MyCardFragment);
    }

    @Test
    public void aPopupClosedWithoutOkOpensAgainOnTheNextCouponTap() {
        NLBBaseActivity activity = start();
        activity.bottomNavListener.onItemClick(NavigationTab.COUPON.getBottomNavigationPosition());
        activity.getSupportFragmentManager().executePendingTransactions();
        ((LoginPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().cancel();
        // After the cancel, idling and then committing finish the fragment's removal, so the tag
        // lookup returns null.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));

        activity.bottomNavListener.onItemClick(NavigationTab.COUPON.getBottomNavigationPosition());
        activity.getSupportFragmentManager().executePendingTransactions();
        LoginPopupDialog popup = (LoginPopupDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(popup);
        // isShowing shows that the new popup's dialog is actually up, not merely that a fragment
        // was added.
        assertTrue(popup.getDialog().isShowing());
    }
}
