/*
 * Final settings shared by every AuthRequest: domain, the token for the Authorization header, app
 * identity and device ID. Builder holds mutable public fields. build checks domain, appId, appKey
 * and deviceId in that order and throws IllegalArgumentException for the first one that is null.
 */
package app.sms.auth;

public class SmsAuthConfig {

    public final String domain;
    public final String token;
    public final String appId;
    public final int appVersion;
    public final String appKey;
    public final String deviceId;

    private SmsAuthConfig(SmsAuthConfig.Builder builder) {
        domain = builder.domain;
        token = builder.token;
        appId = builder.appId;
        appVersion = builder.appVersion;
        appKey = builder.appKey;
        deviceId = builder.deviceId;
    }

    public static class Builder {

        public String domain = null;
        /**
         * build does not check this, so a config may carry a null token.
         */
        public String token = null;
        public String appId = null;
        /**
         * build does not check this either; an unset version stays 0.
         */
        public int appVersion;
        public String appKey = null;
        public String deviceId;

        public SmsAuthConfig build() {
            if (domain == null) {
                throw new IllegalArgumentException("Domain not set");
            }
            if (appId == null) {
                throw new IllegalArgumentException("App ID not set");
            }
            if (appKey == null) {
                throw new IllegalArgumentException("App Key not set");
            }
            if (deviceId == null) {
                throw new IllegalArgumentException("Device ID not set");
            }
            return new SmsAuthConfig(this);
        }
    }
}
