package app.points.mobile.main.ui.login;

import android.view.View;

import jp.co.valvilio.pointpartner.app.login.NLBLoginActivity;

/**
 * The privacy policy link of the login choice screen: handed to the screen's view model.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {

    public final NLBLoginActivity activity;

    public PrivacyPolicyClickListener(NLBLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mViewModel.onPrivacyPolicyLinkSelected();
    }
}
