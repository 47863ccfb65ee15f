/*
 * Inflates the survey list item, binds a SurveyResponse parsed from JSON plus a fixed title
 * string, and checks which views the binding shows or hides and what text it sets. It does this
 * for an answered survey and for a new unanswered one.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.SurveyResponse;

@RunWith(RobolectricTestRunner.class)
public class SurveyItemBindingImplTest {

    private static SurveyItemBindingImpl bind(String json) {
        // Inflated without a parent, so the root view is not attached anywhere.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_survey_item, null);
        SurveyItemBindingImpl binding = new SurveyItemBindingImpl(null, root);
        binding.setSurveyResponse(new Gson().fromJson(json, SurveyResponse.class));
        // The title string ends up as the completed badge's text, as the first test checks.
        binding.setSurveyTitle("2030/01/31");
        // Applies the pending values now; otherwise the views would still hold their layout
        // defaults when the assertions read them.
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void answeredSurveyIsCoveredAndShowsItsNamePointsAndEndDate() {
        // An answered survey shows the cover container and hides the new badge even though the
        // JSON marks it new, and termination type "2" hides the terminated badge.
        SurveyItemBindingImpl binding = bind("{\"name\":\"Lunch survey\",\"is_answered\":\"1\",\"invest_points\":\"5\",\"termination_type\":\"2\",\"new\":\"1\"}");
        assertEquals(View.VISIBLE, binding.container.getVisibility());
        assertEquals(View.GONE, binding.newBadge.getVisibility());
        assertEquals(View.VISIBLE, binding.surveyName.getVisibility());
        assertEquals(View.GONE, binding.terminatedBadge.getVisibility());
        assertEquals("Lunch survey", binding.titleText.getText().toString());
        assertEquals("5 points", binding.surveyInvestPoint.getText().toString());
        assertEquals("2030/01/31", binding.completedBadge.getText().toString());
    }

    @Test
    public void newUnansweredSurveyShowsTheBadgeAndNoCover() {
        // With no invest_points field the points text falls back to "0 points", and termination
        // type "1" shows the terminated badge.
        SurveyItemBindingImpl binding = bind("{\"name\":\"Shop survey\",\"is_answered\":\"0\",\"termination_type\":\"1\",\"new\":\"1\"}");
        assertEquals(View.GONE, binding.container.getVisibility());
        assertEquals(View.VISIBLE, binding.newBadge.getVisibility());
        assertEquals(View.VISIBLE, binding.terminatedBadge.getVisibility());
        assertEquals("0 points", binding.surveyInvestPoint.getText().toString());
    }
}
