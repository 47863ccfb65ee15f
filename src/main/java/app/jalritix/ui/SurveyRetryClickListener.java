/*
 * Restarts the survey load and puts the fragment back into its loading state, with the root and
 * progress bar visible and the error and list hidden, then logs a button event.
 */
package app.jalritix.ui;

import android.view.View;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyRetryClickListener implements View.OnClickListener {

	public final SurveyFragment surveyFragment;

	public SurveyRetryClickListener(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onClick(View v) {
		// The load is started before the views change; the list or error observers later replace
		// this loading state.
		surveyFragment.viewModel.load();
		surveyFragment.binding.rootLayout.setVisibility(View.VISIBLE);
		surveyFragment.binding.progressBar.setVisibility(View.VISIBLE);
		surveyFragment.binding.errorContainer.setVisibility(View.GONE);
		surveyFragment.binding.listGroup.setVisibility(View.GONE);
		NlbUtils.sendInfoListEvent("cnt.btn", "Survey Error");
	}
}
