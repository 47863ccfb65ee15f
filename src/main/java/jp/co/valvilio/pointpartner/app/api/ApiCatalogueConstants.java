/*
 * Holds the gateway base URLs, Firebase names and the app credentials placed in request bodies.
 * The credentials are fetched from a native library once, when the class is first initialized, and
 * Base64-decoded into static fields. getAppKey and getBaseUrl choose staging or production values
 * according to isStaging.
 */
package jp.co.valvilio.pointpartner.app.api;

import app.auth.token.ApiCredentialType;

public class ApiCatalogueConstants {

    private static final String BASE_URL_PROD = "https://gateway.example/";
    private static final String BASE_URL_STG = "https://stg.gateway.example/";

    public static final String FIREBASE_APP_STAGING              = "STAGING";
    public static final String FIREBASE_STG_PROJECT_ID           = "sample-project";
    public static final String FIREBASE_STAGING_DATABASE         = "https://" + FIREBASE_STG_PROJECT_ID + ".firebaseio.example";
    public static final String FIRESTORE_DOCUMENT_ANDROID        = "ANDROID";

    private static final String APP_ID;
    private static final String APP_KEY_STG;
    private static final String APP_KEY_PROD;
    private static final int    APP_VER = 0;

    static {
        // The native library must be loaded before getApiKey is called below. If it cannot be
        // found, loading throws, class initialization fails, and every later use of this class
        // fails as well.
        System.loadLibrary("native-lib-app");
        //Decode the keys
        APP_ID                      = new String(android.util.Base64.decode(getApiKey(ApiCredentialType.APP_ID.getNumber()), 0));
        // Base64 flag 0 is DEFAULT, and new String decodes the resulting bytes with the platform
        // default charset.
        APP_KEY_STG                 = new String(android.util.Base64.decode(getApiKey(ApiCredentialType.APP_KEY_STG.getNumber()), 0));
        APP_KEY_PROD                = new String(android.util.Base64.decode(getApiKey(ApiCredentialType.APP_KEY_PROD.getNumber()), 0));
    }

    // hides constructor for this class
    private ApiCatalogueConstants() {

    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        if (!ApiCatalogueConstants.isStaging()) {
            return APP_KEY_PROD;
        } else {
            return APP_KEY_STG;
        }
    }

    public static String getBaseUrl() {
        if (ApiCatalogueConstants.isStaging()) {
            return BASE_URL_STG;
        } else {
            return BASE_URL_PROD;
        }
    }

    private static native String getApiKey(String apikey_type);

    public static int getAppVer() {
        return APP_VER;
    }

    /**
     * Returns false, so getAppKey yields APP_KEY_PROD and getBaseUrl yields BASE_URL_PROD.
     */
    public static boolean isStaging() {
        return false;
    }
}
