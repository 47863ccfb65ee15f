/*
 * Ends the tutorial when skip is clicked: a logged-in user is sent to MyCardActivity, the tutorial
 * returns RESULT_OK and closes, and both first-launch flags are cleared.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import auth.login.LoginManager;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.TutorialActivity;

public final class TutorialSkipListener implements View.OnClickListener {
    public final TutorialActivity activity;

    public TutorialSkipListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A user who is not logged in is sent to no screen here; only the result is set before
        // closing.
        if (LoginManager.instance.isLoggedIn()) {
            activity.startActivity(new Intent(activity, MyCardActivity.class));
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        // These writes come after finish, but finish only schedules the close, so they still run
        // during this click.
        RatingPrefs.setFirstLaunchFor(activity, "3.3.0", false);
        RatingPrefs.setFirstLaunch(activity, false);
    }
}
