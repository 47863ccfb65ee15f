package app.jalritix.ui;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyRefreshObserver implements Observer<Void> {

	public final SurveyFragment surveyFragment;

	public SurveyRefreshObserver(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onChanged(Void aVoid) {
		// Any emission hides the loading views; the value itself is ignored.
		surveyFragment.hideLoadingViews();
	}
}
