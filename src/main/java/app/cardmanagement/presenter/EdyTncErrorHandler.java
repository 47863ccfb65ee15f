/*
 * RxJava error callback for the request made from the terms screen: it hides the progress
 * indicator on the EdyTncActivity and shows the unexpected-error dialog, ignoring the throwable.
 */
package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;
import io.reactivex.functions.Consumer;

public final class EdyTncErrorHandler implements Consumer<Throwable> {

    public final EdyTncPresenter viewModel;

    public EdyTncErrorHandler(EdyTncPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        viewModel.view.hideBaseProgress();
        ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
