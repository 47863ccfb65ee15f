package jp.co.valvilio.pointpartner.app.login;

/**
 * Screen steps the startup view model can request; finish() is satisfied by Activity.finish.
 */
public interface OTBInitNavigator {
    void showLogin();
    void showTnc();
    void showBarcode();
    void finish();
}
