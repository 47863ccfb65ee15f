/*
 * Shows the About screen and sends each of its four rows to another screen: the feedback dialog,
 * two web pages in WebViewActivity, and the open-source licence list. onCreate inflates the
 * layout, sets the title, hides the bottom navigation and makes this activity the click listener
 * for all four rows. onClick then picks a branch by view id. Each branch sends an analytics button
 * event only when the inherited mLimitAccess flag is true, and passes that same flag on to the
 * activity it starts.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.nav.BaseActivity;
import app.points.mobile.main.ui.nlb.NlbAnalytics;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.ui.feedback.FeedbackDialogActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 * One instance listens to all four rows, so onClick can tell them apart only by the clicked view's
 * id.
 */
public class AboutSettingsActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        // handle the clicked action
        switch (v.getId())
        {
            case R.id.rate_app:
                if(mLimitAccess){
                    NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.EventCategory.BUTTON, "Feedback");
                }
                Intent intent = new Intent(AboutSettingsActivity.this, FeedbackDialogActivity.class);
                // Unlike the other branches, this one passes the flag under the key extra_nlb
                // instead of the LIMIT_ACCESS key.
                intent.putExtra("extra_nlb",mLimitAccess);
                startActivity(intent);
                break;
            case R.id.terms_n_conditions:
                if(mLimitAccess){
                    NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.EventCategory.BUTTON, "Terms & Conditions");
                }
                // The page address travels as the intent's data URI, while the access flag travels
                // as an extra.
                Intent termsNconditionsIntent = new Intent(AboutSettingsActivity.this, WebViewActivity.class)
                        .putExtra("rakuten.intent.extra.LIMIT_ACCESS",mLimitAccess)
                        .setData(Uri.parse("https://pointcard.example/guidance/restriction/"));

                // Class.toString() adds the prefix "class ", so the value is "class
                // jp.co.valvilio.pointpartner.app.ui.settings.AboutSettingsActivity" rather than
                // the bare name.
                termsNconditionsIntent.putExtra("from_open_service_message", getClass().toString());
                startActivity(termsNconditionsIntent);
                break;
            case R.id.privacy_policy:
                if(mLimitAccess){
                    NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.EventCategory.BUTTON, "Privacy Policy");
                }
                Intent privcyPolicyIntent = new Intent(AboutSettingsActivity.this, WebViewActivity.class)
                        .putExtra("rakuten.intent.extra.LIMIT_ACCESS",mLimitAccess)
                        .setData(Uri.parse("https://privacy.example/sp/"));

                // This is the same caller marker as the terms branch, built the same way.
                privcyPolicyIntent.putExtra("from_open_service_message", getClass().toString());
                startActivity(privcyPolicyIntent);
                break;
            case R.id.open_source_licence:
                if(mLimitAccess){
                    NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.EventCategory.BUTTON, "Copyright");
                }
                // The licence screen gets only the access flag, with no page address and no caller
                // marker.
                Intent openSourceLicenseIntent = new Intent(AboutSettingsActivity.this, OpenSourceLicenceActivity.class).putExtra("rakuten.intent.extra.LIMIT_ACCESS",mLimitAccess);

                startActivity(openSourceLicenseIntent);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_settings);
        initBaseActivity(true);
        setTitle(getString(R.string.option_about));
        showBottomNavigation(false);

        // Only these four ids are registered, so only their clicks reach onClick.
        findViewById(R.id.rate_app).setOnClickListener(this);
        findViewById(R.id.terms_n_conditions).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.open_source_licence).setOnClickListener(this);
    }

}
