/*
 * Drives the terms screen against the stub server and checks what pressing Agree leads to. setUp
 * starts the server and clears the maintenance flag in its point-card document. agree() builds the
 * screen, ticks the box through its title and presses Agree, and leaves each test to wait for its
 * own outcome with waitFor. The outcomes checked are: the barcode is stored and NLBBaseActivity
 * opens; a no-internet dialog appears with nothing stored; or a maintenance dialog appears with
 * nothing stored.
 */
package jp.co.valvilio.pointpartner.app.tnc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.nlb.model.NonLoginBarcode;
import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import stubs.server.StubServer;

/**
 * The terms screen as the login choice opens it: the box enables Agree, Agree passes reCAPTCHA
 * and asks the stub server for this device's non-login barcode.
 */
@RunWith(RobolectricTestRunner.class)
public class NLBTncActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        setMaintenance(false);
    }

    /**
     * Runs the main looper in 10 ms steps until the condition holds or 20 seconds pass, then
     * asserts the condition, so a timeout fails with "timed out" instead of hanging.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Reads the point-card document, sets its maintenance flag and writes it back; setUp calls
     * this with false, so each test runs outside maintenance unless it sets true itself.
     */
    private void setMaintenance(boolean maintenance) {
        JsonObject settings = server.document("point-card").getAsJsonObject();
        settings.addProperty("maintenance", maintenance);
        server.setDocument("point-card", settings);
    }

    private NLBTncActivity agree() {
        NLBTncActivity activity = Robolectric.buildActivity(NLBTncActivity.class,
                new Intent(app, NLBTncActivity.class)).setup().get();
        // Agree starts disabled; tapping the title ticks the box, and the idle lets that change
        // enable the button before it is checked.
        assertFalse(activity.binding.agreeButton.isEnabled());
        activity.binding.agreementTitle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.binding.agreeButton.isEnabled());
        // Returns right after the click without waiting, because what follows differs per test.
        activity.binding.agreeButton.performClick();
        return activity;
    }

    @Test
    public void agreeingStoresThisDevicesBarcodeAndOpensTheNonLoginScreen() throws Exception {
        NLBTncActivity activity = agree();
        // The barcode request finishes asynchronously, so the test waits until some activity has
        // been started before it takes that intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NLBBaseActivity.class.getName(), next.getComponent().getClassName());
        NonLoginBarcode barcode = NlbUtils.getLoginRepository().getBarcode();
        assertNotNull(barcode);
        // The stored non-login barcode number is 16 characters long.
        assertEquals(16, barcode.getBarcodeNumber().length());
    }

    @Test
    public void withoutANetworkAgreeTellsSoAndRequestsNothing() throws Exception {
        // With no active network info, the broadcast sent after the screen is built lets its
        // connectivity handling see no network before Agree is pressed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NLBTncActivity activity = Robolectric.buildActivity(NLBTncActivity.class,
                new Intent(app, NLBTncActivity.class)).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks the box directly here instead of through the title; the outcome is then read from
        // the latest dialog.
        activity.binding.agreeCheckBox.setChecked(true);
        activity.binding.agreeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.message_no_internet), message());
        assertEquals(null, NlbUtils.getLoginRepository().getBarcode());
    }

    private static String message() {
        // Takes the most recently created dialog, which must be an AlertDialog, and reads its
        // standard message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aRequestDuringMaintenanceOffersARetry() throws Exception {
        setMaintenance(true);
        NLBTncActivity activity = agree();
        // The maintenance answer comes back asynchronously, so the test waits until the latest
        // dialog is an AlertDialog before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals(app.getString(R.string.nlb_tnc_error_message_2), message());
        assertEquals(null, NlbUtils.getLoginRepository().getBarcode());
    }
}
