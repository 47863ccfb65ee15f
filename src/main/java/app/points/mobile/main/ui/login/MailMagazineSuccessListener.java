package app.points.mobile.main.ui.login;

import com.android.volley.Response;

import jp.co.valvilio.pointpartner.app.login.UserPreferenceUtils;
import jp.co.valvilio.pointpartner.barcode.api.model.MailMagazineResponse;

/**
 * The mail magazine registration of the first-run flow went through: it is no longer pending.
 */
public final class MailMagazineSuccessListener implements Response.Listener<MailMagazineResponse> {

    public static final MailMagazineSuccessListener INSTANCE = new MailMagazineSuccessListener();

    @Override
    public void onResponse(MailMagazineResponse response) {
        UserPreferenceUtils.setMailMagazineRegistrationPending(false);
    }
}
