package jp.co.valvilio.api.rae.engine;

import com.android.volley.VolleyError;

/**
 * An OAuth error answer: its "error" code and, as the message, its "error_description".
 */
public class OAuthException extends VolleyError {
    public final String errorCode;
    public final String errorDescription;

    public OAuthException(String errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
