/*
 * RxJava error callback for the registration request started after a successful card validation;
 * it ignores the throwable and shows the unexpected-error dialog on the CardManualInputActivity.
 */
package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import io.reactivex.functions.Consumer;

public final class CardManualRetryErrorHandler implements Consumer<Throwable> {

    public final CardManualInputPresenter viewModel;

    public CardManualRetryErrorHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
