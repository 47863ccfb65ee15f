/*
 * Handles the reply to a card update made from the card list. Progress is hidden first. A SUCCESS
 * status with a SUCCESS first detail makes the presenter reload the card list. The four known
 * error statuses log an update-error event and show the first user message in a non-cancelable
 * dialog with a close button, falling back to the unexpected-error dialog when the message list is
 * null. Unknown statuses log the same event and show that fallback.
 */
package app.cardmanagement.presenter;

import android.app.AlertDialog;

import app.cardmanagement.ui.DismissDialogClickListener;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CMResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserMessages;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import io.reactivex.functions.Consumer;

public final class CardUpdateResponseHandler implements Consumer<CMResponse> {

    public final CardListPresenter viewModel;

    public CardUpdateResponseHandler(CardListPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CMResponse response) {
        BaseProgressView progressView = viewModel.view;
        progressView.hideBaseProgress();
        if (response == null || response.getResultStatus() == null || response.getResultDetail() == null) {
            ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
        } else {
            switch (response.getResultStatus()) {
                case "SUCCESS":
                    // A SUCCESS status whose first detail is anything else shows the error dialog,
                    // and an empty detail list makes get(0) throw.
                    if ("SUCCESS".equals(response.getResultDetail().get(0))) {
                        // The list is fetched again rather than edited locally, so the screen
                        // shows the server's view of the updated cards.
                        viewModel.loadCardList();
                    } else {
                        ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                case "INPUT_ERROR":
                case "BUSINESS_ERROR":
                case "SYSTEM_ERROR":
                case "MAINTENANCE":
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Update Error");
                    // Only a null message list is checked: an empty list makes get(0) throw, and
                    // only the first message is shown even if several arrive.
                    if (response.getUserMessages() != null) {
                        UserMessages userMessage = response.getUserMessages().get(0);
                        CardListActivity activity = (CardListActivity) viewModel.view;
                        new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
                                .setTitle(userMessage.getResultTitle())
                                .setMessage(userMessage.getResultMessage())
                                .setPositiveButton(R.string.close, DismissDialogClickListener.INSTANCE)
                                .setCancelable(false)
                                .show();
                    } else {
                        ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
                    }
                    break;
                default:
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card List", "Update Error");
                    ((CardListActivity) viewModel.view).showUnexpectedErrorDialog();
                    break;
            }
        }
    }
}
