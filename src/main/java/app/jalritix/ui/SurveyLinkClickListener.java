/*
 * Opens the fragment's survey URL in WebViewActivity with the survey title, then logs the survey
 * id if there is one.
 */
package app.jalritix.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public final class SurveyLinkClickListener implements View.OnClickListener {

	public final SurveyItemFragment surveyFragment;

	public SurveyLinkClickListener(SurveyItemFragment surveyFragment) {
		this.surveyFragment = surveyFragment;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(this.surveyFragment.getActivity(), WebViewActivity.class)
				.setData(Uri.parse(this.surveyFragment.survey.getUrl()))
				.putExtra("rakuten.intent.extra.TITLE", this.surveyFragment.getActivity().getString(R.string.survey_messages));
		// requireContext throws if the fragment is detached; the extra is added only when that
		// context is ServiceMessageActivity, and its value is the class's toString.
		if (this.surveyFragment.requireContext() instanceof ServiceMessageActivity) {
			intent.putExtra("from_open_service_message", this.surveyFragment.requireContext().getClass().toString());
		}
		this.surveyFragment.getActivity().startActivity(intent);
		final String surveyId = this.surveyFragment.survey.getSurveyID();
		// An empty or null survey id skips the event, but the web page has already been opened by
		// this point.
		if (!TextUtils.isEmpty(surveyId)) {
			NlbUtils.sendInfoListEvent("cnt.surveynumber", surveyId);
		}
	}
}
