/*
 * Covers the About screen opened from settings for a logged-in member. setUp logs in, builds
 * SettingsActivity, taps its About row and builds AboutSettingsActivity from the intent settings
 * started. Each test then follows a tap into the next screen, building it from the intent About or
 * the feedback dialog just started: the terms page, the licence list, and the feedback form. The
 * last test builds the feedback dialog directly as an automatic popup and checks that closing it
 * unrated postpones the rating.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rating.RatingPrefs;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivityTest;

/**
 * About, as the settings screen opens it: the terms open in the browser, the licences list its
 * entries, and feedback offers the store or the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AboutSettingsActivity about;

    @Before
    public void setUp() throws Exception {
        // Logging in first gives settings the member it expects.
        WebViewActivityTest.logIn(app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.about_app).performClick();
        // About is built from the intent settings started, so it gets whatever extras the settings
        // row passes.
        about = Robolectric.buildActivity(AboutSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theTermsOpenInTheBrowserAndTheLicencesAreListed() {
        about.findViewById(R.id.terms_n_conditions).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms row opens the same restriction page the consent screen links to, inside
        // WebViewActivity.
        assertEquals("https://pointcard.example/guidance/restriction/", terms.getDataString());

        about.findViewById(R.id.open_source_licence).performClick();
        OpenSourceLicenceActivity licences = Robolectric.buildActivity(OpenSourceLicenceActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ListView list = licences.findViewById(R.id.open_source_licence_list);
        assertEquals(app.getResources().getStringArray(R.array.copyright_info).length, list.getAdapter().getCount());
    }

    @Test
    public void feedbackSendsTheUserToTheFeedbackForm() {
        about.findViewById(R.id.rate_app).performClick();
        FeedbackDialogActivity feedback = Robolectric.buildActivity(FeedbackDialogActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        // The button is reached through the activity's ratingDialog field, not through the
        // activity's own views.
        feedback.ratingDialog.findViewById(R.id.send_feedback).performClick();
        // Idling the main looper runs the work the click posted, which starts the form and
        // finishes the dialog activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent form = shadowOf(feedback).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
        // Only the start of the form's address is checked, so anything appended after it is not
        // constrained.
        assertTrue(form.getDataString().startsWith("https://support.example/link/help/app/request"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anAutoTriggeredPopupLeftWithoutRatingIsAskedAgainLater() {
        Intent auto = new Intent(app, FeedbackDialogActivity.class).putExtra("extra.AUTO_TRIGGERED", true);
        // The popup is marked as automatic, then set up and destroyed with no choice made; that
        // must leave a postponed rating in the prefs.
        Robolectric.buildActivity(FeedbackDialogActivity.class, auto).setup().destroy();
        assertTrue(RatingPrefs.isHasPostponedRating(app));
    }
}
