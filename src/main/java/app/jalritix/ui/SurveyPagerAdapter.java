package app.jalritix.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

/**
 * FragmentStatePagerAdapter to hold fragments of surveys.
 */
public class SurveyPagerAdapter extends FragmentStatePagerAdapter {

    public List<SurveyResponse> surveys = new ArrayList<>();

    public SurveyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return surveys.size();
    }

    /**
     * One survey card per page; the survey goes to the page as its "survey_item" argument.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("survey_item", surveys.get(position));
        SurveyItemFragment fragment = new SurveyItemFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
