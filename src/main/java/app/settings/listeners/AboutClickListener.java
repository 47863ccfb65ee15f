/*
 * Opens the About screen from the settings fragment and records the tap as an analytics event.
 */
package app.settings.listeners;

import android.content.Intent;
import android.view.View;

import app.points.mobile.main.ui.nlb.NlbAnalytics;

import jp.co.valvilio.pointpartner.app.ui.settings.AboutSettingsActivity;

/**
 * Handling click event for application about screen
 */
public final class AboutClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before navigation, under the settings tab name with the label "About".
        NlbAnalytics.sendEvent("cnt.btn",
                NlbAnalytics.tabNames.settings,
                "About");

        // requireContext throws IllegalStateException if the fragment is detached, so a click
        // after detachment fails here rather than starting the activity.
        final Intent i = new Intent(fragment.requireContext(), AboutSettingsActivity.class)
            .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true);

        fragment.startActivity(i);
    }
}
