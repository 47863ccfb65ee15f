/*
 * Checks that RatingPrefs keeps per-user flags under the hashed username set beforehand. It also
 * checks that the card-screen decision follows an account-deletion flag stored for one user, and
 * that the barcode-URL skip is consumed on its first read.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingPrefsTest {

    @Test
    public void perUserFlagsFollowTheHashedUser() {
        Context context = RuntimeEnvironment.getApplication();
        // The stored prefix is the lowercase hex MD5 of the user id.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetworkUtils.hashUsername("abc"));

        // member1 turns the badge off. Switching to member2 reads true, the value for a user with
        // nothing stored, and switching back to member1 reads false again, so the flag lives under
        // each hash.
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername("member1"));
        RatingPrefs.setCampaignBadgeEnabled(context, false);
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername("member2"));
        assertTrue(RatingPrefs.isCampaignBadgeEnabled(context));
        RatingPrefs.setHashedUsername(context, NetworkUtils.hashUsername("member1"));
        assertFalse(RatingPrefs.isCampaignBadgeEnabled(context));
    }

    @Test
    public void aDeletedAccountBringsBackTheCardScreenForThatUserOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // Written as WebViewFragment does on the unsubscribe page, read as WebViewActivity does.
        RatingPrefs.setAccDeleted(context, true, NetworkUtils.hashUsername("member1"));
        // The flag is written under hashUsername but read with toSecurityId, so the test expects
        // both to lead to the same user. member2 has no flag, so its card screen stays off.
        assertTrue(RatingPrefs.shouldShowMyCard(context, NetworkUtils.toSecurityId("member1")));
        assertFalse(RatingPrefs.shouldShowMyCard(context, NetworkUtils.toSecurityId("member2")));
    }

    @Test
    public void aBarcodeUrlSkipsTheCardScreenOnce() {
        Context context = RuntimeEnvironment.getApplication();
        RatingPrefs.setOpenedFromBarcodeUrl(context, true);
        // The first read returns true and clears the flag, so the second read is false: one skip
        // per barcode URL.
        assertTrue(RatingPrefs.shouldSkipMyCard(context));
        assertFalse(RatingPrefs.shouldSkipMyCard(context));
    }
}
