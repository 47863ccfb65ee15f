package app.points.mobile.main.ui.nlb;

import app.card.BarcodeNavigator;

/**
 * The non-login barcode screen as its view model drives it: showProgress opens the first-run
 * overlay, hideProgress toggles the brightness, which is what a tap on the barcode does.
 */
public interface ViewCallback extends BarcodeNavigator {
    void showProgress();

    void hideProgress();

    @Override
    default void onBarcodeClick() {
        hideProgress();
    }
}
