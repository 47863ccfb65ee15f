package h.a.a.c.b.ui;

import android.view.View;

import account.model.AccountInfo;
import app.user.profile.ProfileLoadTask;
import h.a.a.c.b.model.PersonName;
import jp.co.valvilio.sdtd.user.ui.VerificationActivity;

/**
 * The verification screen's profile load: shows the signed-in user's name above the password
 * field, then starts the fingerprint check when the launching intent asks for it.
 */
public final class VerificationCallback implements ProfileLoadTask.ProfileCallback {

    public final VerificationActivity activity;

    public VerificationCallback(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfileLoaded(AccountInfo accountInfo) {
        activity.hideProgress();
        activity.nameView.setText(accountInfo == null ? activity.userId
                : PersonName.fromResponse(accountInfo).getDisplayName(activity, activity.userId));
        activity.scrollView.setVisibility(View.VISIBLE);
        if (activity.getIntent().getBooleanExtra("fingerprintEnabled", false)) {
            activity.startAuthentication();
        }
    }
}
