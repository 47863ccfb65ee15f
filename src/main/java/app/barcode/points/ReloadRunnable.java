package app.barcode.points;

public final class ReloadRunnable implements Runnable {
    public final BarcodeViewModel presenter;

    public ReloadRunnable(BarcodeViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Requests points again, always with the flag false.
        presenter.requestPoints(false);
    }
}
