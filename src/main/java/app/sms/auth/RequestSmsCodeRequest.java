/*
 * POSTs the phone number as tel_no to the RequestSMSAuthCode path with lenient parsing;
 * requestSmsCode builds it from the presenter's phoneNumber.
 */
package app.sms.auth;

import com.android.volley.Response;

public class RequestSmsCodeRequest extends AuthRequest {

    public RequestSmsCodeRequest(SmsAuthConfig config,
                          Response.Listener<AuthResult> listener, Response.ErrorListener errorListener,
                          String phoneNumber) {
        super(config, listener, errorListener, false);

        // POST
        setMethod(1);
        setUrlPath("/engine/api/PointPartner/RequestSMSAuthCode/20181024");

        // The number is sent exactly as given; nothing here checks its format or null.
        setBodyParam("tel_no", phoneNumber);
    }
}
