package app.barcode.points;

public final class ReloadRunnable implements Runnable {
    public final BarcodeViewModel presenter;

    public ReloadRunnable(BarcodeViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Fetches the barcode (and with it the points) again, always with the flag false.
        presenter.fetchBarcode(false);
    }
}
