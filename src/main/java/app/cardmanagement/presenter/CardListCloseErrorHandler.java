/*
 * RxJava error callback for a card list request: it hides the progress indicator on the
 * presenter's view, then shows the unexpected-error dialog on the CardListActivity, whatever the
 * throwable.
 */
package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import io.reactivex.functions.Consumer;

public final class CardListCloseErrorHandler implements Consumer<Throwable> {

    public final CardListPresenter viewModel;

    public CardListCloseErrorHandler(CardListPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        BaseProgressView progressView = viewModel.view;
        progressView.hideBaseProgress();
        ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
