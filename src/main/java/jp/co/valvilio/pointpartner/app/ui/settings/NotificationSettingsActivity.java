/*
 * Shows two switches, one for push notifications and one for the campaign badge, and keeps each
 * switch in step with a stored preference. onCreate reads both values from RatingPrefs to set how
 * the switches start. Each click handler takes a View, the shape a layout onClick attribute needs,
 * and works out the new value as the opposite of the switch's current state. It stores that value
 * and then flips the switch. Changing push also sends a push analytics event and either fetches a
 * token or logs out through NlbUtils.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.nav.BaseActivity;
import app.points.mobile.main.ui.nlb.NlbUtils;
import app.auth.token.AnalyticsTracker;
import app.rating.RatingPrefs;

import java.util.HashMap;

import jp.co.valvilio.pointpartner.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsActivity extends BaseActivity {

    /**
     * findViewById gives null when the layout lacks the id, so every use of either switch is
     * null-checked.
     */
    public SwitchCompat pushSwitch;
    public SwitchCompat campaignBadgeSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        initBaseActivity(true);
        setTitle(getString(R.string.option_notification_settings));
        showBottomNavigation(false);
        pushSwitch = findViewById(R.id.push_setting_switch);
        campaignBadgeSwitch = findViewById(R.id.campaign_badge_switch);
        if (pushSwitch != null)
            pushSwitch.setChecked(RatingPrefs.isPushEnabled(this));
        if (campaignBadgeSwitch != null)
            campaignBadgeSwitch.setChecked(RatingPrefs.isCampaignBadgeEnabled(this));
    }


    public void onNewBadgeSwitchClicked(View view) {
        if (campaignBadgeSwitch != null) {
            // The value is saved first and the switch is flipped after it, so after each click the
            // stored value and the switch agree.
            RatingPrefs.setCampaignBadgeEnabled(this, !campaignBadgeSwitch.isChecked());
            campaignBadgeSwitch.setChecked(!campaignBadgeSwitch.isChecked());
        }
    }


    /**
     * Called when the user click on the PushNotification in Setting Menu
     * to Enable/Disable the Push Notification
     */
    public void onPushNotificationSettingClicked(View view) {
        if (pushSwitch != null) {
            // This is the state the switch is about to take. For example, a switch that shows on
            // gives false, which is tracked as disabled and stored as false.
            boolean isChecked = !pushSwitch.isChecked();
            // Set push analytics
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            HashMap<String, Object> params = new HashMap<>();
            params.put("pgn", "settings");
            JSONObject customParams = new JSONObject();
            try {
                customParams.put("target", isChecked ? "enabled" : "disabled");
            } catch (JSONException e) {
                // ignored
            }
            params.put("cp", customParams);
            tracker.track("push", params);
            // The opened preferences are also assigned to RatingPrefs.sPrefs. The key is the
            // hashed username plus .push_enabled, so each user has their own push setting.
            SharedPreferences.Editor editor = (RatingPrefs.sPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE)).edit();
            editor.putBoolean(RatingPrefs.getHashedUsername(this) + ".push_enabled", isChecked);
            editor.apply();

            // Turning push on fetches a token, and turning it off logs out through NlbUtils.
            if (isChecked)
                NlbUtils.fetchToken();
            else
                NlbUtils.logout();
            // The switch is flipped last, after the preference write and the token call.
            pushSwitch.setChecked(!pushSwitch.isChecked());
        }
    }

}
