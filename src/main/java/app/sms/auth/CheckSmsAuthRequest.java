package app.sms.auth;

/**
 * Request for the /point-partner/checksmsauth/v2 endpoint.
 */
public class CheckSmsAuthRequest extends AuthRequest {

    /**
     * Unlike the SMS code requests, this uses strict parsing. It also sends deviceId a second time
     * as pp_device_id, alongside device_id.
     */
    public CheckSmsAuthRequest(SmsAuthConfig config,
                               e.a.c.q.b_2<AuthResult> listener,
                               e.a.c.q.a errorListener) {
        super(config, listener, errorListener, true);

        // POST
        setMethod(1);
        setUrlPath("/point-partner/checksmsauth/v2");

        setBodyParam("pp_device_id", config.deviceId);
    }
}
