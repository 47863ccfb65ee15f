/*
 * Retries the service-message load on the fragment when the error view's button is clicked, then
 * logs a button event naming the Jalritix error.
 */
package app.jalritix.ui;

import android.view.View;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageFragment;

public final class JalritixRetryClickListener implements View.OnClickListener {

	public final ServiceMessageFragment jalritixFragment;

	public JalritixRetryClickListener(ServiceMessageFragment jalritixFragment) {
		this.jalritixFragment = jalritixFragment;
	}

	@Override
	public void onClick(View v) {
		jalritixFragment.loadServiceMessages();
		NlbUtils.sendInfoListEvent("cnt.btn", "Jalritix Error");
	}
}
