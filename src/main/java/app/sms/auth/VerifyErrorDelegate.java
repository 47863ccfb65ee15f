/*
 * Volley error listener that forwards each VolleyError unchanged to the stored callback's onError
 * and leaves all handling to the callback.
 */
package app.sms.auth;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VerifyErrorDelegate implements Response.ErrorListener {

    public final AuthClientApi.AuthClientCallback callback;

    public VerifyErrorDelegate(AuthClient repository, AuthClientApi.AuthClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }
}
