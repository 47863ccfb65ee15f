/*
 * Shows surveys as pages in a view pager with a dot indicator, driven by a SurveyViewModel scoped
 * to this fragment. onCreateView wires the pager, indicator, tinted progress bar and retry
 * listener. It also subscribes four observers, one each for reload-needed, empty, error and the
 * survey list, and each receives this fragment to work on its public binding. When online, onStart
 * sets the pager padding, hides the state views and asks the view model to load. The activity's
 * reloadContent repeats those last two steps.
 */
package jp.co.valvilio.pointpartner.app.jalritix.view;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.rating.NetworkUtils;
import app.databinding.SurveyBindingBase;
import app.jalritix.viewmodel.SurveyViewModel;
import app.jalritix.ui.PagerIndicatorState;
import app.jalritix.ui.SurveyReloadNeededObserver;
import app.jalritix.ui.SurveyListObserver;
import app.jalritix.ui.SurveyErrorObserver;
import app.jalritix.ui.SurveyPagerAdapter;
import app.jalritix.ui.SurveyEmptyObserver;
import app.jalritix.ui.SurveyRetryClickListener;

import jp.co.valvilio.pointpartner.app.R;

public class SurveyFragment extends Fragment {
    /**
     * Page index 0, the page the pager returns to when surveys are displayed.
     */
    public static final int defaultPosition = 0;

    public SurveyViewModel viewModel;
    public SurveyPagerAdapter pagerAdapter;
    public SurveyBindingBase binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_survey, container,
                false);

        viewModel = new ViewModelProvider(this).get(SurveyViewModel.class);

        // Given the child fragment manager, so any fragments the adapter creates belong to this
        // fragment and not the activity.
        pagerAdapter = new SurveyPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.indicator.attachToPager(
                binding.viewPager,
                new PagerIndicatorState<>());

        if (getActivity() != null) {
            Drawable mDrawable = binding.progressBar.getIndeterminateDrawable();
            mDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.circular_progress_bar_color), PorterDuff.Mode.MULTIPLY);
        }

        binding.retryButton.setOnClickListener(new SurveyRetryClickListener(this));

        // All four observers use the view lifecycle, so they stop with the view and are not
        // registered twice after it is recreated.
        viewModel.reloadNeeded.observe(
                getViewLifecycleOwner(),
                new SurveyReloadNeededObserver(this));
        viewModel.emptyEvent.observe(
                getViewLifecycleOwner(),
                new SurveyEmptyObserver(this));
        viewModel.errorEvent.observe(
                getViewLifecycleOwner(),
                new SurveyErrorObserver(this));
        viewModel.surveyResponses.observe(
                getViewLifecycleOwner(),
                new SurveyListObserver(this));

        return binding.getRoot();
    }

    /**
     * Hides the whole root layout together with the error, progress and list views, leaving none
     * of the four visible.
     */
    public final void hideLoadingViews() {
        binding.rootLayout.setVisibility(View.GONE);
        binding.errorContainer.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.listGroup.setVisibility(View.GONE);
    }

    /**
     * The surveys are on the pages: the first one is shown and the dots follow the new count.
     */
    public final void onSurveysDisplayed() {
        binding.viewPager.setCurrentItem(defaultPosition);
        binding.indicator.refreshDots();
    }

    /**
     * Sizes come from the system screen metrics, not this view's width. At 1080 pixels wide and
     * density 3.0, each side gets (int)(1080*0.2f)=216 pixels, the top 48, the bottom 45, and the
     * page margin 45.
     */
    public final void applyPagerPadding() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The casts truncate, so fractional pixels are dropped rather than rounded.
        int horizontalPadding = (int) (metrics.widthPixels * 0.2f);
        binding.viewPager.setPageMargin((int) (15 * metrics.density));
        binding.viewPager.setPadding(
                horizontalPadding,
                (int) (16 * metrics.density),
                horizontalPadding,
                (int) (15 * metrics.density));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Padding is reapplied on every online start, before the state views are hidden and the
        // load begins.
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            applyPagerPadding();

            hideLoadingViews();
            viewModel.load();
        }
    }
}
