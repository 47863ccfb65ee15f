/*
 * Drives the startup order. Login comes first, then the user's hashed id is saved, then the
 * permissions screen is shown unless it is no longer needed, and finally the barcode. A failed
 * login ends the flow, and a declined permissions screen restarts login.
 */
package jp.co.valvilio.pointpartner.app.login;

import app.barcode.BarcodeManager;
import app.promo.PromoSdk;
import app.ui.base.BaseViewModel;
import app.points.mobile.main.ui.login.MailMagazineErrorListener;
import app.points.mobile.main.ui.login.MailMagazineSuccessListener;
import app.points.mobile.main.ui.nlb.NlbUtils;
import auth.login.LoginManager;

public class OtbInitViewModel extends BaseViewModel<OTBInitNavigator> {

    public void start(){
        mNavigator.showLogin();
    }

    public void onLoginSuccess(){
        // This must come first: every later preference call here is keyed on the hashed username
        // and throws IllegalStateException until it is stored.
        UserPreferenceUtils.setHashedUsername(LoginManager.instance.getApiClient().getLoggedInUserId());
        // Copies the per-user show-on-launch setting, which defaults to true, into the displayed
        // flag.
        UserPreferenceUtils.setPointDisplayed(UserPreferenceUtils.getPointDisplayOnLaunch());
        if(UserPreferenceUtils.getPushEnabled()) {
            NlbUtils.loadJid();
        }
        showTnc();
    }

    public void onLoginFail(){
        mNavigator.finish();
    }

    public void onTncAccepted(){
        // Queues the pending mail magazine registration request and moves straight on, without
        // waiting for its result.
        if (UserPreferenceUtils.isMailMagazineRegistrationPending()) {
            PromoSdk.INSTANCE.addRequest(BarcodeManager.INSTANCE.buildMailMagazineRequest(
                    MailMagazineSuccessListener.INSTANCE, MailMagazineErrorListener.INSTANCE));
        }
        mNavigator.showBarcode();
    }

    public void onTncNotAccepted(){
        mNavigator.showLogin();
    }

    private void showTnc(){
        if(mNavigator != null) {
            if (UserPreferenceUtils.shouldShowPermissionScreen()) {
                mNavigator.showTnc();
            } else {
                mNavigator.showBarcode();
            }
        }
    }
}
