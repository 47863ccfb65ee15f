package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;

/**
 * Failure here hides the progress indicator, then shows the unexpected-error dialog instead of the
 * inline list error state.
 */
public final class CardListCloseErrorHandler implements f.c.b0.f_2<Throwable> {

    public final CardListPresenter viewModel;

    public CardListCloseErrorHandler(CardListPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Throwable throwable) {
        BaseProgressView progressView = viewModel.view;
        progressView.hideBaseProgress();
        ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
