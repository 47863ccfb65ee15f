/*
 * Holds the immutable settings for the barcode API and creates its request objects, which read the
 * domain and access token back from it. A client is made only through builder(): set values with
 * the chained setters, then call build(), which rejects a missing domain, app ID or app key. The
 * factory methods build requests without sending them. For the barcode number, the JSON body,
 * including a device ID and the client clock, is assembled once, when getBarcodeNumber is called.
 */
package jp.co.valvilio.pointpartner.barcode.api.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.secure.Formats;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.UUID;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.pointpartner.barcode.api.model.CompatibilityResponse;
import jp.co.valvilio.pointpartner.barcode.api.model.MailMagazineResponse;
import jp.co.valvilio.pointpartner.barcode.api.model.OTBNumberInfo;
import jp.co.valvilio.pointpartner.barcode.api.model.MemberInfoResult;

public class BarcodeClient {
    public static final String PATH_GET_BARCODE = "/point-partner/onetimebarcode/v4";
    public static final String PATH_GET_COMPATIBILITY = "engine/api/PointPartner/CompatibilityCheck/20150525";
    public static final String PATH_GET_MAIL_MAGAZINE = "engine/api/PointPartner/MailMagazinePermission/20140701";
    public static final String PATH_GET_MEMBER_INFO = "engine/api/MemberInformation/GetUserInfoSafe/20170926";
    private final String mAccessToken;
    private final String mAppId;
    private final String mAppInstallationId;
    private final String mAppKey;
    private final int mAppVersion;
    private final String mClientType;
    private final String mDomain;
    private final boolean mStaging;

    /**
     * Collects settings in any order; each setter returns the same builder, and fields left unset
     * stay null, false or 0.
     */
    public static class Builder {
        private String mAccessToken = null;
        private String mAppId = null;
        private String mAppInstallationId = null;
        private String mAppKey = null;
        private int mAppVersion;
        private String mClientType = null;
        private String mDomain = null;
        private boolean mStaging = false;

        private Builder() {
        }

        public Builder staging(boolean staging) {
            this.mStaging = staging;
            return this;
        }

        public Builder domain(String domain) {
            this.mDomain = domain;
            return this;
        }

        public Builder accessToken(String accessToken) {
            this.mAccessToken = accessToken;
            return this;
        }

        public Builder appId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder appVersion(int appVersion) {
            this.mAppVersion = appVersion;
            return this;
        }

        public Builder appKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        public Builder clientType(String clientType) {
            this.mClientType = clientType;
            return this;
        }

        public Builder appInstallationId(String appInstallationId) {
            this.mAppInstallationId = appInstallationId;
            return this;
        }

        /**
         * The checks run in a fixed order, so with neither domain nor app ID set the message is
         * Domain not set. Access token, client type, installation ID and app version may stay
         * unset and reach the request bodies as null or 0.
         */
        public BarcodeClient build() {
            if (this.mDomain == null) {
                throw new IllegalArgumentException("Domain not set");
            } else if (this.mAppId == null) {
                throw new IllegalArgumentException("App ID not set");
            } else if (this.mAppKey != null) {
                return new BarcodeClient(this);
            } else {
                throw new IllegalArgumentException("App Key not set");
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Display metrics and telephony details are read from the context now, so the device snapshot
     * matches the moment the request object is made.
     */
    public BaseRequest getCompatibility(Context context, Response.Listener<CompatibilityResponse> listener, Response.ErrorListener errorListener) {
        return new CompatibilityRequest.Builder(context).build(this, listener, errorListener);
    }

    public BaseRequest<MemberInfoResult> getMemberInfo(Response.Listener<MemberInfoResult> listener, Response.ErrorListener errorListener) {
        return new GetMemberInfoRequest(this, listener, errorListener);
    }

    /**
     * The body, and with it the client clock value, is fixed here rather than when the request is
     * later sent.
     */
    public BaseRequest getBarcodeNumber(Context context, Response.Listener<OTBNumberInfo> listener, Response.ErrorListener errorListener) {
        return new BarcodeRequest(this, getBarcodeRequestParams(context), listener, errorListener);
    }

    public BaseRequest getMailMagazine(Response.Listener<MailMagazineResponse> listener, Response.ErrorListener errorListener) {
        return new MailMagazineRequest(this, listener, errorListener);
    }

    /**
     * Builds the JSON body for the one-time barcode request from this client's app settings, a
     * device identifier, the current timestamp and a test flag that is always false. Default Gson
     * omits null fields, so an unset client type yields no client_type key.
     */
    private String getBarcodeRequestParams(Context context) {
        BarcodeRequestParams params = new BarcodeRequestParams();
        params.setAppId(getAppId());
        params.setAppVersion(getAppVersion());
        params.setAppKey(getAppKey());
        params.setClientType(getClientType());
        // Use the Android ID; otherwise fall back to a generated ID stored in shared preferences
        String deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (TextUtils.isEmpty(deviceId)) {
            // The fallback ID lives in a private (mode 0) preferences file named after the
            // package, under the key device_id.
            deviceId = context.getSharedPreferences(context.getPackageName(), 0).getString("device_id", "");
            if (TextUtils.isEmpty(deviceId)) {
                // On the first call without either ID, a new value is made from a fixed prefix and
                // a random UUID. apply updates the in-memory preferences at once and writes to
                // disk in the background, so the next call reads the same ID back.
                deviceId = "rkt" + UUID.randomUUID().toString();
                SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), 0).edit();
                editor.putString("device_id", deviceId);
                editor.apply();
            }
        }
        params.setPpDeviceId(deviceId);
        params.setClientClock(Formats.currentTimestamp());
        params.setClientAppInstallationId(getAppInstallationId());
        params.setTest(false);
        return new Gson().toJson(params);
    }

    public String getDomain() {
        return this.mDomain;
    }

    public boolean getStaging() {
        return this.mStaging;
    }

    public String getAccessToken() {
        return this.mAccessToken;
    }

    public String getAppId() {
        return this.mAppId;
    }

    public int getAppVersion() {
        return this.mAppVersion;
    }

    public String getAppKey() {
        return this.mAppKey;
    }

    public String getClientType() {
        return this.mClientType;
    }

    public String getAppInstallationId() {
        return this.mAppInstallationId;
    }

    /**
     * Copies every builder field; the client keeps no reference to the builder, so later builder
     * changes do not affect it.
     */
    private BarcodeClient(Builder builder) {
        this.mStaging = builder.mStaging;
        this.mDomain = builder.mDomain;
        this.mAccessToken = builder.mAccessToken;
        this.mAppId = builder.mAppId;
        this.mAppVersion = builder.mAppVersion;
        this.mAppKey = builder.mAppKey;
        this.mClientType = builder.mClientType;
        this.mAppInstallationId = builder.mAppInstallationId;
    }
}
