/*
 * Shows the activity's network error only when the survey, push and service sections all need a
 * reload; if any one of them loaded, the task does nothing.
 */
package app.jalritix.ui;

import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;

public final class ServiceMessageCheckTask implements Runnable {

	public final ServiceMessageActivity activity;

	public ServiceMessageCheckTask(ServiceMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.surveyReloadNeeded && activity.pushReloadNeeded && activity.serviceReloadNeeded) {
			activity.showNetworkError();
		}
	}
}
