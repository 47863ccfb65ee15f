/*
 * Turns taps on the login choice screen into navigator calls. Login, non-login and register first
 * send an analytics button event. Every handler does nothing when no navigator is attached.
 */
package jp.co.valvilio.pointpartner.app.login;

import app.ui.base.BaseViewModel;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import nlb.barcode.NonLoginBarcodeProvider;

public class NLBLoginViewModel extends BaseViewModel<NLBLoginNavigator> {

    private final NonLoginBarcodeProvider mNlbManager;

    public NLBLoginViewModel(NonLoginBarcodeProvider nlbManager) {
        mNlbManager = nlbManager;
    }

    public void onHelpLinkSelected() {
        if (mNavigator != null) {
            mNavigator.openHelpPage();
        }
    }

    public void onLoginSelected() {
        // The event is sent even when no navigator is attached.
        NlbAnalytics.sendButtonEvent("Login");
        if (mNavigator != null) {
            mNavigator.moveToLogin();
        }
    }

    public void onNonLoginSelected() {
        NlbAnalytics.sendButtonEvent("Non Login");
        if (mNavigator != null) {
            // If the provider already returns a barcode, the user goes straight to the non-login
            // screen; if not, the terms screen opens first.
            if (mNlbManager.getBarcode() != null) {
                mNavigator.moveToNLB();
            } else {
                mNavigator.moveToTnC();
            }
        }
    }

    public void onPrivacyPolicyLinkSelected() {
        if (mNavigator != null) {
            mNavigator.openPrivacyPolicyPage();
        }
    }

    public void onRegisterSelected() {
        NlbAnalytics.sendButtonEvent("Register");
        if (mNavigator != null) {
            mNavigator.moveToRegister();
        }
    }
}
