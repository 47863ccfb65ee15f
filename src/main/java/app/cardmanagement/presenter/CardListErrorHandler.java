/*
 * RxJava error callback for loading the card list: it hides the progress indicator, then puts the
 * CardListActivity into its error state with the menu hidden, without inspecting the throwable.
 */
package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import io.reactivex.functions.Consumer;

public final class CardListErrorHandler implements Consumer<Throwable> {

    public final CardListPresenter viewModel;

    public CardListErrorHandler(CardListPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        BaseProgressView progressView = viewModel.view;
        progressView.hideBaseProgress();
        ((CardListActivity) viewModel.view).showErrorAndHideMenu();
    }
}
