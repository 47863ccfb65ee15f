package app.points.mobile.main.ui.login;

import android.view.View;

import jp.co.valvilio.pointpartner.app.login.NLBLoginActivity;

/**
 * The help link of the login choice screen: handed to the screen's view model.
 */
public final class HelpClickListener implements View.OnClickListener {

    public final NLBLoginActivity activity;

    public HelpClickListener(NLBLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mViewModel.onHelpLinkSelected();
    }
}
