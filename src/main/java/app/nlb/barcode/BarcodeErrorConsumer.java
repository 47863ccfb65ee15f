package app.nlb.barcode;

public final class BarcodeErrorConsumer implements f.c.b0.f_2 {
    //The presenter which will create an {@link BarcodeErrorConsumer}
    public final NlbBarcodePresenter presenter;

    /**
     * Constructs a {@link BarcodeErrorConsumer}
     *
     * @param presenter The presenter which will create an {@link BarcodeErrorConsumer}
     */
    public BarcodeErrorConsumer(NlbBarcodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every stream error leads to a retry, but only while a navigator is still attached.
     */
    @Override
    public final void a(Object e) {
        if (presenter.mNavigator != null) {
            presenter.mNavigator.onRetry();
        }
    }
}
