package app.nlb.barcode;

import io.reactivex.functions.Consumer;

public final class BarcodeErrorConsumer implements Consumer {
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
    public final void accept(Object e) {
        if (presenter.mNavigator != null) {
            presenter.mNavigator.onRetry();
        }
    }
}
