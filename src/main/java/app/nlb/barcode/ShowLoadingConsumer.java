package app.nlb.barcode;

import io.reactivex.functions.Consumer;

public final class ShowLoadingConsumer implements Consumer {
    //The presenter which will create an {@link ShowLoadingConsumer}
    public final NlbBarcodePresenter presenter;

    /**
     * Constructs a {@link ShowLoadingConsumer}
     *
     * @param presenter The presenter which will create an {@link ShowLoadingConsumer}
     */
    public ShowLoadingConsumer(NlbBarcodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The received disposable is ignored; this only shows the loading indicator, and mNavigator
     * must not be null.
     */
    @Override
    public final void accept(Object disposable) {
        presenter.mNavigator.onLinkClick();
    }
}
