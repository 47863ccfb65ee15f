package app.points.mobile.main.ui.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The mail magazine registration of the first-run flow failed: it stays pending, and the next
 * start sends it again.
 */
public final class MailMagazineErrorListener implements Response.ErrorListener {

    public static final MailMagazineErrorListener INSTANCE = new MailMagazineErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
