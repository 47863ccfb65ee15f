/*
 * Receives the user info fetched after a successful validation. When it carries an e-mail address,
 * it opens EdyTncActivity with the card number, security code and that address as extras; a null
 * address shows the unexpected-error dialog instead.
 */
package app.cardmanagement.presenter;

import android.app.Activity;
import android.content.Intent;

import jp.co.valvilio.pointpartner.app.cardmanagement.model.UserInfoResponse;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;
import io.reactivex.functions.Consumer;

public final class EdyTncEmailHandler implements Consumer<UserInfoResponse> {

    public final CardManualInputPresenter viewModel;

    public EdyTncEmailHandler(CardManualInputPresenter viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(UserInfoResponse response) {
        String emailAddress = response.getEmailAddress();
        if (emailAddress != null) {
            Activity activity = (CardManualInputActivity) viewModel.view;
            Intent intent = new Intent(activity, EdyTncActivity.class);
            // These extra keys must match the keys the receiving activity reads from its intent.
            intent.putExtra("cardNumber", viewModel.cardNumber);
            intent.putExtra("securityCode", viewModel.securityCode);
            intent.putExtra("mailAddress", emailAddress);
            activity.startActivity(intent);
        } else {
            ((CardManualInputActivity) viewModel.view).showUnexpectedErrorDialog();
        }
    }
}
