/*
 * Supplies app keys and client secrets as static strings, filled once when the class initializes.
 * The static block loads the native library before anything else, because every value comes from
 * the native getApiKey. That method takes an ApiKey entry's number and returns Base64 text, which
 * is decoded into bytes and then into a string. getAppKey then chooses the staging or production
 * app key from the isStaging flag inherited from KeyFlags.
 */
package jp.co.valvilio.pointpartner.lib.constants;

import android.util.Base64;

import app.keys.ApiKey;
import app.keys.KeyFlags;

public final class ApiConstants extends KeyFlags {

    public static final String prdPnpClientSecret;
    public static final String apicStgAppKey;
    public static final String stgAppKey;
    public static final String appKey;
    public static final String stgPnpClientSecret;

    static {
        // Load the shared object
        System.loadLibrary("native-lib");

        // The decoded bytes become a String in the platform default charset; the same decode
        // pattern repeats for each key below.
        apicStgAppKey = new String(Base64.decode(getApiKey(ApiKey.APIC_STG_APP_KEY.getNumber()), Base64.DEFAULT));
        String stgClientSecret = new String(Base64.decode(getApiKey(ApiKey.STG_CLIENT_SECRET_VALUE.getNumber()), Base64.DEFAULT));
        String prdClientSecret = new String(Base64.decode(getApiKey(ApiKey.PRD_CLIENT_SECRET_VALUE.getNumber()), Base64.DEFAULT));

        stgAppKey = new String(Base64.decode(getApiKey(ApiKey.STG_APP_KEY.getNumber()), Base64.DEFAULT));
        appKey = new String(Base64.decode(getApiKey(ApiKey.APP_KEY.getNumber()), Base64.DEFAULT));

        String stgFireStoreApiKey = new String(Base64.decode(getApiKey(ApiKey.FIREBASE_STG_API_KEY.getNumber()), Base64.DEFAULT));
        String stgFireStoreAppId = new String(Base64.decode(getApiKey(ApiKey.FIREBASE_STG_APPLICATION_ID.getNumber()), Base64.DEFAULT));

        stgPnpClientSecret = new String(Base64.decode(getApiKey(ApiKey.STG_PNP_CLIENT_SECRET.getNumber()), Base64.DEFAULT));
        prdPnpClientSecret = new String(Base64.decode(getApiKey(ApiKey.PRD_PNP_CLIENT_SECRET.getNumber()), Base64.DEFAULT));
    }

    /**
     * Picks the staging key when the inherited isStaging flag is set, otherwise the production key.
     */
    public static String getAppKey() {
        return isStaging ? stgAppKey : appKey;
    }

    /**
     * Implemented in the native library loaded by the static block, so the library is always
     * loaded before any call through this class reaches it.
     */
    public static native String getApiKey(String number);
}
