/*
 * Forwards a retry click to the activity's reloadContent; the listener holds no state beyond the
 * activity it was built with.
 */
package app.jalritix.ui;

import android.view.View;

import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;

public final class ServiceMessageRetryClickListener implements View.OnClickListener {

	public final ServiceMessageActivity activity;

	public ServiceMessageRetryClickListener(ServiceMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadContent();
	}
}
