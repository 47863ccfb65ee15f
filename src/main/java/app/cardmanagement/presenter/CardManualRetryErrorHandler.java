package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;

/**
 * Failure of direct registration shows the unexpected-error dialog and does not hide the progress
 * indicator.
 */
public final class CardManualRetryErrorHandler implements f.c.b0.f_2<Throwable> {

    public final CardManualInputPresenter viewModel;

    public CardManualRetryErrorHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Throwable throwable) {
        ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
