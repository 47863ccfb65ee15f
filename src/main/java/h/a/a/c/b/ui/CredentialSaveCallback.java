package h.a.a.c.b.ui;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;

import account.model.AccountInfo;
import app.user.profile.ProfileLoadTask;
import h.a.a.c.b.model.PersonName;
import jp.co.valvilio.sdtd.user.ui.PasswordLoginActivity;

/**
 * After a password login: once the user's profile has loaded, saves the credential with the user's
 * name to Smart Lock. The save's outcome (PasswordLoginActivity.CredentialCallback) ends the
 * screen.
 */
public final class CredentialSaveCallback implements ProfileLoadTask.ProfileCallback {

    public final PasswordLoginActivity activity;
    public final Credential.Builder credentialBuilder;

    public CredentialSaveCallback(PasswordLoginActivity activity, Credential.Builder credentialBuilder) {
        this.activity = activity;
        this.credentialBuilder = credentialBuilder;
    }

    @Override
    public void onProfileLoaded(AccountInfo accountInfo) {
        if (accountInfo != null) {
            credentialBuilder.setName(PersonName.fromResponse(accountInfo).getDisplayName(activity, activity.userId));
        }
        Auth.CredentialsApi.save(activity.credentialsClient, credentialBuilder.build())
                .setResultCallback(new PasswordLoginActivity.CredentialCallback(activity));
    }
}
