package app.cardmanagement.presenter;

import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

/**
 * Failure on EdyTncActivity hides the progress indicator, then shows the unexpected-error dialog.
 */
public final class EdyTncErrorHandler implements f.c.b0.f_2<Throwable> {

    public final EdyTncPresenter viewModel;

    public EdyTncErrorHandler(EdyTncPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Throwable throwable) {
        viewModel.view.hideBaseProgress();
        ((EdyTncActivity) viewModel.view).showUnexpectedErrorDialog();
    }
}
