package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

/**
 * Failure of registration from the manual input screen shows the unexpected-error dialog and
 * nothing else.
 */
public final class CardManualRegistrationErrorHandler implements f.c.b0.f_2<Throwable> {

    public final CardManualInputPresenter viewModel;

    public CardManualRegistrationErrorHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Throwable throwable) {
        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
