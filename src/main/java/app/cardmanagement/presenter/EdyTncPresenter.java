package app.cardmanagement.presenter;

import android.app.AlertDialog;

import lifecycle.scope.e0;

import jp.co.valvilio.pointpartner.app.R;
import app.auth.token.ConnectivityReceiver;
import app.cardmanagement.api.CardRegistrar;
import app.cardmanagement.ui.EdyTncCloseListener;
import app.cardmanagement.ui.EdyTncOkListener;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.EdyTncActivity;

import java.util.Objects;

public class EdyTncPresenter extends e0 implements ConnectivityReceiver.ProgressListener {

	/**
	 * Both flags start false.
	 */
	public c.l.i_2 isLoading = new c.l.i_2(false);
	public c.l.i_2 agreed = new c.l.i_2(false);
	public String userId;
	public String sessionId;
	public String terms;
	public CardRegistrar edyService;
	public BaseProgressView2 view;
	public boolean networkAvailable = true;

	public EdyTncPresenter(CardRegistrar edyService) {
		this.edyService = edyService;
	}

	public void onAgreeClicked() {
		f.c.f0.a.i("Edy TnC", "Agree");
		// userId, sessionId and terms must all be set. Otherwise the unexpected error dialog is
		// shown whatever the network state.
		if (userId != null && sessionId != null && terms != null) {
			if (networkAvailable) {
				view.showBaseProgress();
				f.c.z.b_2 register = edyService.register(userId, sessionId, agreed.g, terms)
					.g(f.c.g0.a.b)
					.d(f.c.y.a.a.a())
					.e(
						new EdyTncResponseHandler(this),
						new EdyTncErrorHandler(this));
				// Throws NullPointerException with this message if no subscription was returned.
				Objects.requireNonNull(register, "d is null");
				new f.c.c0.i.j_2<>().a(register);
			} else {
				// Offline, nothing is sent and a non-cancelable dialog offers retry or close.
				EdyTncActivity activity = (EdyTncActivity) view;
				Objects.requireNonNull(activity);
				new AlertDialog.Builder(activity, R.style.AlertDialogWithBoldTitle)
					.setTitle(R.string.card_management_no_network_error_title)
					.setMessage(R.string.card_management_no_network_error_message)
					.setPositiveButton(R.string.card_management_retry_btn,
						new EdyTncCloseListener(activity))
					.setNegativeButton(R.string.close,
						EdyTncOkListener.INSTANCE)
					.setCancelable(false)
					.show();
			}
		} else {
			(((EdyTncActivity) view)).showUnexpectedErrorDialog();
		}
	}

	@Override
	public void onNetworkChanged(boolean isNetworkAvailable) {
		networkAvailable = isNetworkAvailable;
	}

}
