package app.nlb.barcode;

import io.reactivex.functions.Action;

public final class HideLoadingAction implements Action {
    //The presenter which will create an {@link HideLoadingAction}
    public final NlbBarcodePresenter presenter;

    /**
     * Constructs a {@link HideLoadingAction}
     *
     * @param presenter The presenter which will create an {@link HideLoadingAction}
     */
    public HideLoadingAction(NlbBarcodePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Assumes mNavigator is set; unlike the barcode consumers, this action does not check it for
     * null.
     */
    @Override
    public final void run() {
        presenter.mNavigator.onAgree();
    }
}
