package app.sms.auth;

/**
 * POSTs the entered code as "code" for checking. Like the request step, it uses the lenient
 * parser.
 */
public class VerifySmsCodeRequest extends AuthRequest {

    public VerifySmsCodeRequest(SmsAuthConfig config,
                         e.a.c.q.b_2<AuthResult> listener, e.a.c.q.a errorListener,
                         String code) {
        super(config, listener, errorListener, false);

        // POST
        setMethod(1);
        setUrlPath("/engine/api/PointPartner/VerifySMSAuthCode/20181024");

        setBodyParam("code", code);
    }
}
