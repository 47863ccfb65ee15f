/*
 * POSTs the entered code as code to the VerifySMSAuthCode path with lenient parsing; verifySmsCode
 * builds it from the presenter's verificationCode.
 */
package app.sms.auth;

import com.android.volley.Response;

public class VerifySmsCodeRequest extends AuthRequest {

    public VerifySmsCodeRequest(SmsAuthConfig config,
                         Response.Listener<AuthResult> listener, Response.ErrorListener errorListener,
                         String code) {
        super(config, listener, errorListener, false);

        // POST
        setMethod(1);
        setUrlPath("/engine/api/PointPartner/VerifySMSAuthCode/20181024");

        // The code is sent exactly as given; nothing here checks its length or null.
        setBodyParam("code", code);
    }
}
