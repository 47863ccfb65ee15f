/*
 * Navigation callbacks that the login view model calls and the login activity implements.
 */
package jp.co.valvilio.pointpartner.app.login;

public interface NLBLoginNavigator {

    void openHelpPage();

    void moveToLogin();

    void moveToNLB();

    void moveToRegister();

    void moveToTnC();

    void openPrivacyPolicyPage();

}
