/*
 * Copies the observed reload-needed flag into ServiceMessageActivity.surveyReloadNeeded and asks
 * the activity to refresh; under any other host it does nothing.
 */
package app.jalritix.ui;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyReloadNeededObserver implements Observer<Boolean> {

	public final SurveyFragment surveyFragment;

	public SurveyReloadNeededObserver(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onChanged(Boolean reloadNeeded) {
		// Unboxing here throws NullPointerException if the LiveData holds null.
		final boolean needed = reloadNeeded;
		if (surveyFragment.getActivity() instanceof ServiceMessageActivity) {
			((ServiceMessageActivity) surveyFragment.getActivity()).surveyReloadNeeded = needed;
			((ServiceMessageActivity) surveyFragment.getActivity()).postRefresh();
		}
	}
}
