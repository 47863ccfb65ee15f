/*
 * Check request that parses with the strict deserializer and sends the config's device ID a second
 * time, as pp_device_id, alongside the device_id that AuthRequest adds.
 */
package app.sms.auth;

import com.android.volley.Response;

/**
 * Request for the /point-partner/checksmsauth/v2 endpoint.
 */
public class CheckSmsAuthRequest extends AuthRequest {

    public CheckSmsAuthRequest(SmsAuthConfig config,
                               Response.Listener<AuthResult> listener,
                               Response.ErrorListener errorListener) {
        super(config, listener, errorListener, true);

        // POST
        setMethod(1);
        setUrlPath("/point-partner/checksmsauth/v2");

        setBodyParam("pp_device_id", config.deviceId);
    }
}
