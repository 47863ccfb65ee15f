/*
 * Builds one survey card. It inflates the data-bound item layout, binds the parcelled
 * SurveyResponse from the arguments, and rewrites its end date from the old display pattern to the
 * new one in the binding's title slot. A click listener is attached only when the survey's URL is
 * valid.
 */
package app.jalritix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.SurveyItemBinding;

import java.text.ParseException;
import java.util.Date;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

/**
 * Displays information about a Survey.
 */
public class SurveyItemFragment extends Fragment {
    public SurveyResponse survey;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        SurveyItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_survey_item,
                        container, false);

        if (getArguments() != null) {
            survey = getArguments().getParcelable("survey_item");
        }

        binding.setSurveyResponse(survey);

        // Convert the end date from the old to the new display format
        String targetDate;
        // A null end date, or one not in OLD_DATE_FORMAT, falls into the catch, so the title
        // becomes the empty string instead of failing view creation.
        try {
            Date date = SurveyResponse.OLD_DATE_FORMAT.parse(survey.getEndDateTime());
            targetDate = SurveyResponse.NEW_DATE_FORMAT.format(date);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            targetDate = "";
        }
        binding.setSurveyTitle(targetDate);

        // Without an activity or a valid URL, no listener is set and the binding keeps its default
        // one.
        if (getActivity() != null && URLUtil.isValidUrl(survey.getUrl())) {
            binding.setClickListener(new SurveyLinkClickListener(SurveyItemFragment.this));
        }

        return binding.getRoot();
    }
}
