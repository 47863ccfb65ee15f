/*
 * Shows the loaded surveys: it makes the root and list group visible, hides the progress bar,
 * gives the pager adapter the new list and tells the fragment that the surveys are displayed.
 */
package app.jalritix.ui;

import android.view.View;

import java.util.List;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.view.SurveyFragment;

public final class SurveyListObserver implements Observer<List> {

	public final SurveyFragment surveyFragment;

	public SurveyListObserver(SurveyFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onChanged(List surveys) {
		surveyFragment.binding.rootLayout.setVisibility(View.VISIBLE);
		surveyFragment.binding.progressBar.setVisibility(View.GONE);
		surveyFragment.binding.listGroup.setVisibility(View.VISIBLE);
		final SurveyPagerAdapter adapter = surveyFragment.pagerAdapter;
		adapter.surveys = surveys;
		adapter.notifyDataSetChanged();
		// The adapter is set on the pager again after the change notice, so the pager rebuilds its
		// pages from the new list.
		surveyFragment.binding.viewPager.setAdapter(surveyFragment.pagerAdapter);
		surveyFragment.onSurveysDisplayed();
	}
}
