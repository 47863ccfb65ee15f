package app.barcode.points;

import e.a.c.q;
import e.a.c.v;

public final class ErrorResponseListener implements q.a {
    public final BarcodeViewModel presenter;

    public ErrorResponseListener(BarcodeViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onErrorResponse(v volleyError) {
        // Every error becomes null points, and the error details are dropped.
        presenter.handlePoints(null);
    }
}
