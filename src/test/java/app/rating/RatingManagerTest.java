/*
 * Checks how RatingManager records barcode access in RatingPrefs as a semicolon-separated list of
 * formatted dates, and when it allows the rating prompt. Each test seeds the stored dates relative
 * to today through daysAgo, calls accessed, then reads the list back or asks
 * showRatingPopUpDialog.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingManagerTest {

    /**
     * Formats the day that many days before now with the same NetworkUtils.formatDate the expected
     * strings use, so seeded entries compare equal to what accessed writes.
     */
    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return NetworkUtils.formatDate(calendar.getTime());
    }

    @Test
    public void thePromptCountsDaysOfAccessNotVisits() {
        Context context = RuntimeEnvironment.getApplication();
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername("member1"));
        RatingPrefs.setRankInt(context, 1);

        // Yesterday is already stored. Three calls today must add today only once, giving two
        // entries, and two days of access are not yet enough for the prompt.
        RatingPrefs.setBarcodeAccessDates(context, daysAgo(1));
        RatingManager.INSTANCE.accessed(context);
        RatingManager.INSTANCE.accessed(context);
        RatingManager.INSTANCE.accessed(context);
        assertEquals(daysAgo(1) + ";" + NetworkUtils.formatDate(new Date()),
                RatingPrefs.getBarcodeAccessDates(context));
        assertFalse(RatingManager.INSTANCE.showRatingPopUpDialog(context));

        // Two earlier days plus today's access make three distinct days, which the test expects to
        // turn the prompt on.
        RatingPrefs.setBarcodeAccessDates(context, daysAgo(2) + ";" + daysAgo(1));
        RatingManager.INSTANCE.accessed(context);
        assertTrue(RatingManager.INSTANCE.showRatingPopUpDialog(context));
    }

    @Test
    public void accessDaysRestartOnceTheWindowHasPassed() {
        Context context = RuntimeEnvironment.getApplication();
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername("member1"));

        // An entry a week old falls outside the counting window, so accessed drops it and the list
        // restarts with today alone.
        RatingPrefs.setBarcodeAccessDates(context, daysAgo(7));
        RatingManager.INSTANCE.accessed(context);
        assertEquals(NetworkUtils.formatDate(new Date()), RatingPrefs.getBarcodeAccessDates(context));
    }
}
