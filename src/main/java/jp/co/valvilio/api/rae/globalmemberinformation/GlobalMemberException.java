package jp.co.valvilio.api.rae.globalmemberinformation;

import com.android.volley.VolleyError;

/**
 * An error answer of the global member API: its "error" code and, as the message, its
 * "error_description".
 */
public class GlobalMemberException extends VolleyError {
    public final String code;

    public GlobalMemberException(String code, String message) {
        super(message);
        this.code = code;
    }
}
