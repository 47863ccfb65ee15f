/*
 * Tests the card list screen against the stub server's cards. setUp logs the member in on a worker
 * thread while pumping the main looper, then stores the hashed username. start launches the
 * activity and waits until its card list has loaded. row lays out the RecyclerView so that the
 * holder for a card, found by the last digits of its number, exists and can be clicked. The tests
 * tap rows, the option sheet, dialogs and menu items, then check dialogs, card statuses and
 * started intents. The scanner test carries on into CardScanActivity and hands it barcode results
 * directly.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.cardmanagement.ui.CardOptionFragment;
import app.databinding.CardListItemBinding;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import stubs.server.StubServer;

/**
 * The card list as the drawer and the bottom navigation open it, against the stub server's cards
 * (stubs/server/data/cards.json).
 */
@RunWith(RobolectricTestRunner.class)
public class CardListActivityTest {

    // An account of stubs/server/data/sign-in.json, with two cards registered.
    private static final String USER = "hanako.yamada";
    private static final String PASSWORD = "sakura-2024";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The login runs on a new single-thread executor, so this thread can keep the main looper
        // turning.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        // get() rethrows any login failure, so setUp fails here and not at a later step.
        login.get();
        // Set by start-up for the logged-in member.
        Application app = RuntimeEnvironment.getApplication();
        RatingPrefs.setHashedUsername(app, NetworkUtils.hashUsername(USER));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second deadline, then AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs only tasks already due and does not move the looper clock forward,
            // unlike the widget test's waitFor.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static CardListActivity start() throws InterruptedException {
        // As BaseActivity opens it for the CARD item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setup() takes the activity through create, start, resume and visible.
        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
        // Returns once cards holds at least one entry; an empty list after 20 seconds fails the
        // test.
        waitFor(() -> !activity.cards.isEmpty());
        return activity;
    }

    private static View row(CardListActivity activity, String lastDigits) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Measuring and laying out by hand makes the RecyclerView bind its holders now; the
        // 10000-pixel height leaves room for the rows the tests look up, so
        // findViewHolderForAdapterPosition finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < activity.cards.size(); i++) {
            // Only the last digits are compared, so the first card whose number ends with them
            // wins.
            if (activity.cards.get(i).getCardNumber().endsWith(lastDigits)) {
                // The index in cards is used as the adapter position.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // No card in the list ends with these digits.
        throw new AssertionError("no card " + lastDigits);
    }

    @Test
    public void cardSuspendedByTheHelpDeskOpensTheHelpDeskDialog() throws Exception {
        CardListActivity activity = start();
        // The card ending 6666 is expected to open a dialog instead of the option sheet.
        row(activity, "6666").performClick();

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Suspended by the help desk", dialog.getTitle().toString());
        assertEquals(activity.getString(R.string.card_management_help_desk_message), dialog.getMessage().toString());
    }

    /** Taps the card's row, then the sheet's suspend / resume button, then the confirm dialog's action. */
    private static void suspendOrResume(CardListActivity activity, String lastDigits) throws InterruptedException {
        row(activity, lastDigits).performClick();
        // Idling lets the posted fragment transaction commit, so findFragmentByTag can see the
        // sheet.
        shadowOf(Looper.getMainLooper()).idle();
        // A different tag gives null here and a NullPointerException on the next line.
        CardOptionFragment sheet = (CardOptionFragment) activity.getSupportFragmentManager().findFragmentByTag("options_fragment");
        ((CardListItemBinding) sheet.binding).pauseResumeButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms; callers then wait for the card's status to change in the
        // model.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String status(CardListActivity activity, String lastDigits) {
        for (Card card : activity.cards) {
            if (card.getCardNumber().endsWith(lastDigits)) {
                return card.getCardStatus();
            }
        }
        // null never equals a status constant, so a missing card keeps waitFor looping until its
        // deadline.
        return null;
    }

    @Test
    public void cardInUseIsSuspendedAndResumedFromItsOptionSheet() throws Exception {
        CardListActivity activity = start();
        // The same steps both suspend and resume; the outcome depends on the card's current
        // status.
        suspendOrResume(activity, "4444");
        // With the constant first, equals also copes with a null status.
        waitFor(() -> Card.CARD_STATUS_SUSPENDED.equals(status(activity, "4444")));

        suspendOrResume(activity, "4444");
        waitFor(() -> Card.CARD_STATUS_AVAILABLE.equals(status(activity, "4444")));
    }

    @Test
    public void addCardOpensTheScannerWhoseReadNumberOpensTheNumberScreen() throws Exception {
        CardListActivity activity = start();
        // clickMenuItem calls the activity's options-item handler for the add-card item.
        shadowOf(activity).clickMenuItem(R.id.menu_card_registration);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardScanActivity.class.getName(), next.getComponent().getClassName());

        // The camera reads a card's barcode, as the scanner view hands it on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Permission is granted before the activity is built, so its setup sees camera access
        // allowed.
        CardScanActivity scan = Robolectric.buildActivity(CardScanActivity.class, next).setup().get();
        // With the camera running, the button is still on screen and opens the number screen empty.
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        // Looks the button up by its visible text, so the check does not depend on the button's
        // id.
        scan.getWindow().getDecorView().findViewsWithText(buttons,
                scan.getString(R.string.card_scan_manual_input), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, buttons.size());
        assertEquals(true, buttons.get(0).isShown());
        buttons.get(0).performClick();
        Intent empty = shadowOf(scan).getNextStartedActivity();
        assertEquals(CardManualInputActivity.class.getName(), empty.getComponent().getClassName());
        // Nothing has been read yet, so no card number extra is passed.
        assertEquals(null, empty.getStringExtra("cardNumber"));
        // An 8-character read starts nothing, while the 16-digit read below is passed on.
        scan.handleResult(new Result("12345678", null, null, BarcodeFormat.CODE_128));
        assertEquals(null, shadowOf(scan).getNextStartedActivity());
        scan.handleResult(new Result("2468135724681357", null, null, BarcodeFormat.CODE_128));
        // The scanned value reaches the number screen unchanged as the cardNumber extra.
        Intent input = shadowOf(scan).getNextStartedActivity();
        assertEquals(CardManualInputActivity.class.getName(), input.getComponent().getClassName());
        assertEquals("2468135724681357", input.getStringExtra("cardNumber"));
    }
}
