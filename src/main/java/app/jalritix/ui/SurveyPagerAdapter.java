package app.jalritix.ui;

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
}
