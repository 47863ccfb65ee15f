package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import io.reactivex.functions.Consumer;

/**
 * Failure of registration from the manual input screen shows the unexpected-error dialog and
 * nothing else.
 */
public final class CardManualRegistrationErrorHandler implements Consumer<Throwable> {

    public final CardManualInputPresenter viewModel;

    public CardManualRegistrationErrorHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
