/*
 * RxJava error callback, used by CardManualValidationHandler for the user-info request; it shows
 * the unexpected-error dialog on the CardManualInputActivity whatever the throwable.
 */
package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import io.reactivex.functions.Consumer;

public final class CardValidationErrorHandler implements Consumer<Throwable> {

    public final CardManualInputPresenter viewModel;

    public CardValidationErrorHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
