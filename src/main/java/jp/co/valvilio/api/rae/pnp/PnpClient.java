/*
 * Holds the credentials, device identity and platform used by device registration and device
 * listing calls. Instances come only from PnpClientBuilder, which checks the required fields and
 * defaults the platform. Each API method builds a request object that receives this client and can
 * read its package-private fields. accessToken, pushToken and platform are not final, so code in
 * the package can change them after the client is built.
 */
package jp.co.valvilio.api.rae.pnp;

import com.android.volley.Response;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.api.rae.pnp.model.RegisterDeviceParam;

public final class PnpClient {

    /*package*/ final String domain;
    /*package*/ final String clientId;
    /*package*/ final String clientSecret;
    /*package*/ String accessToken;
    /*package*/ final String deviceId;
    /*package*/ String pushToken;
    /*package*/ Platform platform;

    /**
     * Copies the builder's values, so later setter calls on the same builder do not affect an
     * already built client.
     */
    private PnpClient(PnpClientBuilder builder) {
        domain = builder.domain;
        clientId = builder.clientId;
        clientSecret = builder.clientSecret;
        accessToken = builder.accessToken;
        deviceId = builder.deviceId;
        pushToken = builder.pushToken;
        platform = builder.platform;
    }

    /**
     * Each call starts a fresh builder with the default domain and all other values null.
     */
    public static PnpClientBuilder builder() {
        return new PnpClientBuilder();
    }

    /**
     * Register Device API
     *
     * @param listener instance of {@code ResponseListener<Void>}
     * @param errorListener instance of {@code ErrorListener}
     * @return instance of {@code Request}
     */
    public final BaseRequest<Void> registerDevice(RegisterDeviceParam param,
                                                  Response.Listener<Void> listener,
                                                  Response.ErrorListener errorListener) {
        // Only constructs the request bound to this client and its parameters; the listeners
        // receive its outcome.
        return new RegisterDeviceRequest(this, param, listener, errorListener);
    }

    /**
     * Device list API
     *
     * @param listener instance of {@code ResponseListener<Void>}
     * @param errorListener instance of {@code ErrorListener}
     * @return instance of {@code Request}
     */
    public final BaseRequest<Void> listDevices(Response.Listener<Void> listener,
                                               Response.ErrorListener errorListener) {
        // Same pattern as registerDevice, but without parameters; the device list request takes
        // what it needs from this client.
        return new DeviceListRequest(this, listener, errorListener);
    }

    public static final class PnpClientBuilder {
        /**
         * Domain has a default, while accessToken and pushToken are never checked by build and may
         * stay null.
         */
        String domain = "https://push.example";
        String clientId = null;
        String clientSecret = null;
        String accessToken = null;
        String deviceId = null;
        String pushToken = null;
        Platform platform = null;

        private PnpClientBuilder() {
        }

        /**
         * Passing null here overrides the default and makes build throw "Domain not set".
         */
        public final PnpClientBuilder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public final PnpClientBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public final PnpClientBuilder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public final PnpClientBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public final PnpClientBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public final PnpClientBuilder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public final PnpClientBuilder setPlatform(Platform platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Checks run in a fixed order and the first missing value is reported; with both clientId
         * and deviceId null the message is "Client-Id not set".
         */
        public final PnpClient build() {
            if (domain == null) {
                throw new IllegalArgumentException("Domain not set");
            }
            if (clientId == null) {
                throw new IllegalArgumentException("Client-Id not set");
            }
            if (clientSecret == null) {
                throw new IllegalArgumentException("Client-Secret not set");
            }
            if (deviceId == null) {
                throw new IllegalArgumentException("Device-Id not set");
            }
            // The default is written into the builder itself, so later builds from the same
            // builder also get PlatformV1 unless setPlatform is called.
            if (platform == null) {
                // Set v1 platform by default;
                platform = Platform.PlatformV1;
            }
            return new PnpClient(this);
        }
    }

    /**
     * Platform enum for device information.
     */
    public enum Platform {

        /**
         * The string given here is what toString returns and what get accepts, so
         * get(PlatformV1.toString()) yields PlatformV1.
         */
        PlatformV1("v1"),
        PlatformV2("v2");

        private final String value;

        Platform(final String value) {
            this.value = value;
        }

        @Override
        public final String toString() {
            return value;
        }

        /**
         * Get {@code Platform} with string format.
         *
         * @param platform platform String
         * @return {@code Platform} instance
         */
        public static Platform get(final String platform) {
            // Switching on a null string throws NullPointerException; any other unknown value,
            // such as "v3", returns null.
            switch (platform) {
                case "v1":
                    return PlatformV1;
                case "v2":
                    return PlatformV2;
                default:
                    return null;
            }
        }
    }

}
