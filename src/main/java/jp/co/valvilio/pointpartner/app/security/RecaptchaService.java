/*
 * Holds a SafetyNet client and the reCAPTCHA site key for the current environment. Both keys are
 * read once, during class initialisation, from the native library and Base64-decoded. The
 * constructor switches to the production key unless ApiCatalogueConstants reports staging.
 */
package jp.co.valvilio.pointpartner.app.security;

import android.content.Context;
import android.util.Base64;

import app.recaptcha.RecaptchaListener;
import app.auth.token.ApiCredentialType;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetClient;

import jp.co.valvilio.pointpartner.app.api.ApiCatalogueConstants;

public class RecaptchaService implements RecaptchaListener {

    public static final String stagingApiKey;
    public static final String productionApiKey;

    public String apiKey = stagingApiKey;
    public final SafetyNetClient client;

    public static RecaptchaListener instance = null;

    // Site keys are kept Base64-encoded in the native library
    static {
        // The library has to be loaded before getApiKey is first called, or the native method
        // cannot be bound.
        System.loadLibrary("native-lib-app");
        stagingApiKey = new String(Base64.decode(getApiKey(ApiCredentialType.SITE_KEY_STG.getNumber()), 0));
        productionApiKey = new String(Base64.decode(getApiKey(ApiCredentialType.SITE_KEY_PROD.getNumber()), 0));
    }

    public RecaptchaService(Context context) {
        client = SafetyNet.getClient(context);
        if (!ApiCatalogueConstants.isStaging()) {
            apiKey = productionApiKey;
        }
    }

    public static native String getApiKey(String stringFromJNI);

}
