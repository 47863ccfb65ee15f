/*
 * Answers any Volley request error by calling the presenter's handlePoints with null; the
 * VolleyError itself is dropped, so the presenter gets no error details.
 */
package app.barcode.points;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorResponseListener implements Response.ErrorListener {
    public final BarcodeViewModel presenter;

    public ErrorResponseListener(BarcodeViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        presenter.handlePoints(null);
    }
}
