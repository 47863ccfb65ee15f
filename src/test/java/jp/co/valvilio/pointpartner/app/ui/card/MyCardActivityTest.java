package jp.co.valvilio.pointpartner.app.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.barcode.BarcodeManager;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.lib.constants.ApiConstants;
import stubs.server.StubServer;

/**
 * The card screen as start-up opens it for a logged-in member, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    // An account of stubs/server/data/sign-in.json.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        login.get();
        // What start-up (SplashScreenActivity) sets before it opens the card screen.
        Application app = RuntimeEnvironment.getApplication();
        BarcodeManager.setAppCredentials("rpc-app", ApiConstants.getAppKey());
        String hashedUsername = NetworkUtils.hashUsername(USER);
        RatingPrefs.setHashedUsername(app, hashedUsername);
        BarcodeManager.saveBarcodeId(hashedUsername);
        RatingPrefs.setFinishSplashActivity(app, true);
    }

    /** Lets the main looper deliver until the condition holds (the server answers on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static MyCardActivity start() {
        // As SplashScreenActivity starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCardActivity.class)
                .putExtra("partner_app_id", (String) null);
        ActivityController<MyCardActivity> controller = Robolectric.buildActivity(MyCardActivity.class, intent);
        return controller.setup().get();
    }

    private static String barcodeNumber(MyCardActivity activity) {
        TextView number = activity.findViewById(R.id.barcode_number);
        return number == null ? "" : number.getText().toString().replace(" ", "");
    }

    @Test
    public void firstRunWalksThroughTheTutorialAndThemeChoiceToTheOneTimeBarcodeAndPoints() throws Exception {
        MyCardActivity activity = start();
        shadowOf(Looper.getMainLooper()).idle();
        // Until the tutorial is through, the card shows the placeholder number under the overlay.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("zero_barcode"));
        assertEquals("1234567812345678", barcodeNumber(activity));
        for (int step : new int[] {R.id.modal_barcode, R.id.modal_usable_points, R.id.modal_limited_points, R.id.modal_hamburger_menu}) {
            activity.findViewById(step).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.findViewById(R.id.modal_hamburger_menu));

        // The theme choice comes next; either answer sets up the member's own barcode.
        AlertDialog themeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        themeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> barcodeNumber(activity).matches("\\d{16}") && !barcodeNumber(activity).equals("1234567812345678"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("barcode"));
        assertFalse(RatingPrefs.isThemeEnabled(activity));

        waitFor(() -> "13,295".equals(((TextView) activity.findViewById(R.id.tv_total_usable)).getText().toString()));
        assertEquals("12,345", ((TextView) activity.findViewById(R.id.tv_normal_point)).getText().toString());
        assertEquals("450", ((TextView) activity.findViewById(R.id.tv_limited_point)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_medal).getVisibility());
    }
}
