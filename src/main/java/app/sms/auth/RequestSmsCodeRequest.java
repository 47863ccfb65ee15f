package app.sms.auth;

/**
 * POSTs the phone number as tel_no to request an SMS code. It uses the lenient parser.
 */
public class RequestSmsCodeRequest extends AuthRequest {

    public RequestSmsCodeRequest(SmsAuthConfig config,
                          e.a.c.q.b_2<AuthResult> listener, e.a.c.q.a errorListener,
                          String phoneNumber) {
        super(config, listener, errorListener, false);

        // POST
        setMethod(1);
        setUrlPath("/engine/api/PointPartner/RequestSMSAuthCode/20181024");

        setBodyParam("tel_no", phoneNumber);
    }
}
