/*
 * Shows a help dialog fragment over a bare Robolectric activity, clicks its OK button, and checks
 * that the fragment is no longer added.
 */
package app.card.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.valvilio.pointpartner.app.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashDetailHelpFragmentTest {

    @Test
    public void okButtonClosesTheHelpSheet() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        CashDetailHelpFragment fragment = new CashDetailHelpFragment();
        fragment.show(activity.getSupportFragmentManager(), "help");
        // show() only commits a transaction, and executing it here makes isAdded true before the
        // first assertion.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());

        fragment.requireView().findViewById(R.id.button_ok).performClick();
        // The dismissal's transaction waits on the paused main looper, so idling the looper runs
        // the removal before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.isAdded());
    }
}
