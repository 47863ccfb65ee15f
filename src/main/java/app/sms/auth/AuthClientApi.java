/*
 * Declares the callback through which an auth request delivers either a parsed result or a Volley
 * error.
 */
package app.sms.auth;

import com.android.volley.VolleyError;

public interface AuthClientApi {
    interface AuthClientCallback extends PositiveAction, NegativeAction {
        void onAuthResult(AuthResult authResult);

        void onError(VolleyError error);
    }
}
