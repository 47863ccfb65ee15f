/*
 * Drives card registration against the stub server in Robolectric. setUp signs in on a worker
 * thread while the main looper is idled, and each test then builds activities, fills in their
 * bindings, clicks and polls until the expected screen, dialog or list row appears. The helpers
 * keep no state of their own. The only state carried from test to test is the account's cards on
 * the stub server: a registers the card ending 1357, b deletes it, c registers nothing, and d
 * fills three slots. Run alone, b times out waiting for its card, and d reaches three cards only
 * if b has removed a's card.
 */
package jp.co.valvilio.pointpartner.app.cardmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cardmanagement.ui.CardOptionFragment;
import app.cardmanagement.ui.CardRegistrationCompleteDialog;
import app.databinding.CardListItemBinding;
import app.rating.NetworkUtils;
import app.rating.RatingPrefs;
import auth.login.LoginManager;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import stubs.server.StubServer;

/**
 * Registering a card by its number (the screen the scanner hands the number to), the terms screen,
 * deleting a card and the registration limit, for an account of stubs/server/data/sign-in.json that
 * starts with no cards. The tests run in name order: each leaves the account as the next expects.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardRegistrationTest {

    /**
     * Used both for the login call and, hashed, for the rating preferences.
     */
    private static final String USER = "jiro.sato";
    private static final String PASSWORD = "kaede-2024";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // The login runs off the test thread so that waitFor can keep idling the main looper while
        // it is in progress.
        Future<?> login = Executors.newSingleThreadExecutor().submit(() -> {
            LoginManager.instance.getApiClient().login(USER, PASSWORD);
            return null;
        });
        waitFor(login::isDone);
        // get rethrows any exception from the login, wrapped in ExecutionException, so a failed
        // sign-in fails setUp instead of surfacing later in a test.
        login.get();
        Application app = RuntimeEnvironment.getApplication();
        // Records the hashed user name in the rating preferences for the signed-in user before any
        // screen is built.
        RatingPrefs.setHashedUsername(app, NetworkUtils.hashUsername(USER));
    }

    /**
     * Checks the condition, then idles the main looper and sleeps 5 ms before the next check, so
     * posted callbacks and background results reach the UI. After 20 seconds it throws an
     * AssertionError, which fails the test like a failed assert.
     */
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

    /** Opens the number screen as the scanner does with the number read, types the code and presses Register. */
    private static CardManualInputActivity submit(String number, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardManualInputActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).putExtra("cardNumber", number);
        CardManualInputActivity activity = Robolectric.buildActivity(CardManualInputActivity.class, intent).setup().get();
        activity.binding.securityCodeInput.setText(code);
        activity.binding.executePendingBindings();
        // Checking that the button is enabled before the click makes the test stop here if the
        // form's own checks reject the number or the code.
        assertTrue(activity.binding.btnImportCard.isEnabled());
        activity.binding.btnImportCard.performClick();
        return activity;
    }

    /**
     * Keeps waiting while the newest tracked dialog is a platform dialog or has been dismissed;
     * only a showing AppCompat AlertDialog ends the wait.
     */
    private static androidx.appcompat.app.AlertDialog awaitDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the body text from the standard message view that AlertDialog layouts use for their
     * message.
     */
    private static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses OK on the registration-complete dialog and opens the card list it starts. */
    private static CardListActivity completeAndOpenList(androidx.fragment.app.FragmentActivity activity) throws InterruptedException {
        // The complete dialog is added only after the server answers, so the fragment is polled
        // for before it is used.
        waitFor(() -> completeDialog(activity) != null);
        CardRegistrationCompleteDialog complete = completeDialog(activity);
        ((androidx.appcompat.app.AlertDialog) complete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK click posted: the activity finishes and the list screen is
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Robolectric only records the start, so the recorded intent is used to build a fresh
        // CardListActivity; getNextStartedActivity also removes it from the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardListActivity.class, next).setup().get();
    }

    /**
     * Returns the first CardRegistrationCompleteDialog among the activity's attached fragments, or
     * null while none has been added.
     */
    private static CardRegistrationCompleteDialog completeDialog(androidx.fragment.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CardRegistrationCompleteDialog) {
                return (CardRegistrationCompleteDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Matches a card by the end of its number. It returns null while the list is still empty or
     * when the card is missing; if two cards end alike, the first in list order is returned.
     */
    private static Card card(CardListActivity list, String lastDigits) {
        for (Card card : list.cards) {
            if (card.getCardNumber().endsWith(lastDigits)) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void a_cardWithTermsIsRegisteredAfterTheAgreementAndListed() throws Exception {
        CardManualInputActivity input = submit("2468135724681357", "7654321");
        // The terms screen is started only after the server answers, so the test waits for a
        // recorded start; peek leaves the intent in place for the get that follows.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent terms = shadowOf(input).getNextStartedActivity();
        assertEquals(EdyTncActivity.class.getName(), terms.getComponent().getClassName());

        EdyTncActivity tnc = Robolectric.buildActivity(EdyTncActivity.class, terms).setup().get();
        // executePendingBindings pushes the checkbox change through data binding before the
        // button's enabled state is checked.
        assertFalse(tnc.binding.agreeButton.isEnabled());
        tnc.binding.userAgreementCheckBox.performClick();
        tnc.binding.executePendingBindings();
        assertTrue(tnc.binding.agreeButton.isEnabled());
        tnc.binding.agreeButton.performClick();

        // For this card the complete dialog appears on the terms activity, so the list is opened
        // from there.
        CardListActivity list = completeAndOpenList(tnc);
        waitFor(() -> card(list, "1357") != null);
        assertEquals(Card.CARD_STATUS_AVAILABLE, card(list, "1357").getCardStatus());
    }

    @Test
    public void b_cardIsDeletedFromItsOptionSheet() throws Exception {
        // A fresh list loads from the server, so this wait succeeds only if the card from the
        // previous test is still registered.
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)).setup().get();
        waitFor(() -> card(list, "1357") != null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // The RecyclerView is measured and laid out explicitly so that view holders exist for its
        // rows; findViewHolderForAdapterPosition returns null for a row that has not been laid
        // out.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 10000);
        rows.findViewHolderForAdapterPosition(list.cards.indexOf(card(list, "1357"))).itemView.performClick();
        // Idling commits the option sheet shown by the row click, so it can then be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        CardOptionFragment sheet = (CardOptionFragment) list.getSupportFragmentManager().findFragmentByTag("options_fragment");
        ((CardListItemBinding) sheet.binding).deleteButton.performClick();
        // The delete confirmation is a platform AlertDialog, not the AppCompat kind that
        // awaitDialog waits for, so it is read from ShadowAlertDialog.
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The card disappears only after the server confirms the deletion and the list reloads, so
        // the test waits for that.
        waitFor(() -> card(list, "1357") == null);
    }

    @Test
    public void c_shortOrUnknownNumberIsRefused() throws Exception {
        // A 15-digit number: the Register button stays disabled, so the form refuses it before any
        // request is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardManualInputActivity.class)
                .putExtra("cardNumber", "123456781234567");
        CardManualInputActivity shortNumber = Robolectric.buildActivity(CardManualInputActivity.class, intent).setup().get();
        shortNumber.binding.securityCodeInput.setText("1234567");
        shortNumber.binding.executePendingBindings();
        assertFalse(shortNumber.binding.btnImportCard.isEnabled());

        // A 16-digit number passes the form's check but is refused after submission, and the
        // refusal is shown as an error dialog.
        CardManualInputActivity input = submit("1234567812345678", "1234567");
        androidx.appcompat.app.AlertDialog dialog = awaitDialog();
        assertEquals("Check the card number and the security code.", message(dialog));
        // No recorded start means the refusal kept the user on the number screen.
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void d_addCardPastTheLimitShowsTheLimitDialog() throws Exception {
        // Registered directly (no terms for these cards) up to the account's limit of three.
        for (String[] card : new String[][] {{"1357246813572468", "7654322"}, {"8642097586420975", "7654323"},
                {"9753086497530864", "7654324"}}) {
            // Each registration waits for its complete dialog before the next submit, so the three
            // cards reach the server one at a time.
            CardManualInputActivity input = submit(card[0], card[1]);
            waitFor(() -> completeDialog(input) != null);
        }
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)).setup().get();
        // Exactly three cards are expected; a card left over from test a would make four, and the
        // wait would time out.
        waitFor(() -> list.cards.size() == 3);
        // The click goes through the shadow's menu-item click, so the menu selection runs as it
        // would for a tap.
        shadowOf(list).clickMenuItem(R.id.menu_card_registration);

        android.app.AlertDialog limit = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.card_management_number_limit_error_message),
                shadowOf(limit).getMessage().toString());
        // No start is recorded: at the limit the dialog takes the place of the registration
        // screen.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
