/*
 * Success callback for the card list request: it hides progress first, then either fills the list
 * or shows the error state with the menu hidden. Only a non-null response with a non-null status
 * and detail, a SUCCESS status, a SUCCESS first detail and a non-null card list reaches the fill
 * path. Every other case ends in showErrorAndHideMenu.
 */
package app.cardmanagement.presenter;

import android.view.MenuItem;

import java.util.List;

import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.CardListResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardListActivity;
import io.reactivex.functions.Consumer;

public final class CardListResponseHandler implements Consumer<CardListResponse> {

    public final CardListPresenter viewModel;

    public CardListResponseHandler(CardListPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(CardListResponse response) {
        BaseProgressView progressView = viewModel.view;
        // Progress is hidden before any branch, so neither outcome leaves the indicator showing.
        progressView.hideBaseProgress();
        if (response == null || response.getResultStatus() == null || response.getResultDetail() == null) {
            ((CardListActivity) viewModel.view).showErrorAndHideMenu();
        } else {
            switch (response.getResultStatus()) {
                case "SUCCESS":
                    // Only the first detail entry is checked. A SUCCESS status with any other
                    // first detail shows the error state, and an empty detail list makes
                    // get(0) throw.
                    if ("SUCCESS".equals(response.getResultDetail().get(0))) {
                        List<Card> cardDetails = response.getCardDetails();
                        if (cardDetails != null) {
                            viewModel.cardLimitReached = true;
                            viewModel.canAddCard = response.isRegistrable();
                            CardListActivity activity = (CardListActivity) viewModel.view;
                            // The menu item can be null, so it is made visible only when present;
                            // the error path hides the menu instead.
                            MenuItem cardMenuItem = activity.cardMenuItem;
                            if (cardMenuItem != null) {
                                cardMenuItem.setVisible(true);
                            }
                            // Cards are replaced in place rather than appended, so a previous list
                            // of 3 and a response of 2 leaves exactly 2. The adapter is then told
                            // the whole data set changed, and the content view is shown.
                            activity.cards.clear();
                            activity.cards.addAll(cardDetails);
                            activity.adapter.notifyDataSetChanged();
                            activity.showContentView();
                        } else {
                            ((CardListActivity) viewModel.view).showErrorAndHideMenu();
                        }
                    } else {
                        ((CardListActivity) viewModel.view).showErrorAndHideMenu();
                    }
                    break;
                // Every status other than SUCCESS, the named error statuses included, takes this
                // path.
                default:
                    ((CardListActivity) viewModel.view).showErrorAndHideMenu();
                    break;
            }
        }
    }
}
