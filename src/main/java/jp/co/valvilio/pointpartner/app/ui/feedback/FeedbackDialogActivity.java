/*
 * Hosts a rating-or-feedback dialog as the whole content of a short-lived activity. onCreate reads
 * two intent flags, shows the dialog, logs a page view and wires both dialog buttons to onClick,
 * where each button opens another screen and finishes. The shared ratingPending flag stays true
 * unless the store-rating button is chosen. onDestroy reads it to postpone an auto-triggered
 * rating prompt and, when limitAccess is set, to log a close event.
 */
package jp.co.valvilio.pointpartner.app.ui.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import app.rating.RatingManager;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.feedback.ui.listeners.FeedbackCloseListener;
import app.feedback.ui.listeners.FeedbackDismissListener;
import app.auth.token.AnalyticsTracker;

import java.util.HashMap;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class FeedbackDialogActivity extends AppCompatActivity implements View.OnClickListener {
    public AlertDialog ratingDialog;
    public boolean limitAccess = false;
    public boolean autoTriggered;
    /**
     * Cleared only by the store-rating button; onDestroy treats a true value as the user leaving
     * without rating.
     */
    public boolean ratingPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitAccess = getIntent().getBooleanExtra("extra_nlb", false);
        autoTriggered = getIntent().getBooleanExtra("extra.AUTO_TRIGGERED", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle(R.string.feedback_title);
        builder.setView(R.layout.feeback_popup);
        builder.setNegativeButton(R.string.close, new FeedbackCloseListener(this));
        builder.setOnDismissListener(new FeedbackDismissListener(this));

        ratingDialog = builder.create();
        ratingDialog.show();

        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("pgn", "barcode");
        JsonObject customParams = new JsonObject();
        customParams.addProperty("target", "rating popup");
        params.put("cp", customParams);
        tracker.track("pv", params);

        // The buttons are looked up through the dialog rather than the activity because they live
        // in the dialog's own layout, which is only inflated once show() has run above.
        ratingDialog.findViewById(R.id.app_store_rating_btn).setOnClickListener(this);
        ratingDialog.findViewById(R.id.send_feedback).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity, whichever way the activity
        // ends, including after finish() in onClick.
        ratingDialog.dismiss();
        // Only auto-triggered prompts are reported to RatingManager. Closing a dialog the user
        // opened on their own leaves the rating schedule alone.
        if (autoTriggered && ratingPending) {
            RatingManager.INSTANCE.ratingPostponed(this);
        }

        if (ratingPending && limitAccess) {
            NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.Screen.FEEDBACK, "Feedback Close");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.app_store_rating_btn) {
            // Mark rating usage as complete.
            ratingPending = false;
            if (autoTriggered) {
                RatingManager.INSTANCE.ratingCompleted(this);
            }

            // Launch in Play Store
            Uri uri = Uri.parse("market://details?id=jp.co.valvilio.pointpartner.app");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed app handles market: links. Then
            // nothing is started, but the activity still finishes below.
            if (goToMarket.resolveActivity(getPackageManager()) != null) {
                startActivity(goToMarket);
            }

            if (limitAccess) {
                NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.Screen.FEEDBACK, "Feedback Positive");
            }

            finish();

        } else if (id == R.id.send_feedback) {
            // The web screen receives the same limitAccess flag this activity was given, so the
            // feedback form runs under the same restriction.
            startActivity(new Intent(this, WebViewActivity.class)
                    .setData(Uri.parse("https://support.example/link/help/app/request?scid=wi_rpc_app_help_inquiry"))
                    .putExtra("rakuten.intent.extra.LIMIT_ACCESS", limitAccess)
                    .putExtra("rakuten.intent.extra.TITLE", getString(R.string.send_feedback)));

            finish();

            if (limitAccess) {
                NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.Screen.FEEDBACK, "Feedback Form");
            }
        }
    }
}
