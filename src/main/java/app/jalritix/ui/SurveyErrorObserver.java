/*
 * Switches the survey fragment to its error state when the observed Void event fires: the root
 * layout and error container are shown, while the progress bar and the survey list group are
 * hidden.
 */
package app.jalritix.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyErrorObserver implements Observer<Void> {

	public final SurveyFragment surveyFragment;

	public SurveyErrorObserver(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onChanged(Void aVoid) {
		surveyFragment.binding.rootLayout.setVisibility(View.VISIBLE);
		surveyFragment.binding.progressBar.setVisibility(View.GONE);
		surveyFragment.binding.errorContainer.setVisibility(View.VISIBLE);
		surveyFragment.binding.listGroup.setVisibility(View.GONE);
	}
}
