/*
 * When the observed Void LiveData fires, hides the survey fragment's loading views; the value
 * itself carries nothing and is ignored.
 */
package app.jalritix.ui;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyEmptyObserver implements Observer<Void> {

	public final SurveyFragment surveyFragment;

	public SurveyEmptyObserver(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onChanged(Void aVoid) {
		surveyFragment.hideLoadingViews();
	}
}
