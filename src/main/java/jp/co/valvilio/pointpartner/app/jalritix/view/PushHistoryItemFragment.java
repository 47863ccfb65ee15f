/*
 * Shows the push notification history list. onCreateView builds the binding, a wrapped list
 * adapter and a fragment-scoped view model. It then subscribes an observer to the view model's
 * pushHistoryData and gives both that observer and the retry listener this fragment, so they can
 * reach its public fields. onStart starts a fetch only when the network is available.
 * loadPushHistory puts the screen into its loading state and gives the fetch the view model's own
 * callback, so results come back through the view model and not as a return value.
 */
package jp.co.valvilio.pointpartner.app.jalritix.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.promo.PromoSdk;
import app.rating.NetworkUtils;
import app.databinding.PushHistoryBindingBase;
import app.jalritix.viewmodel.PushHistoryViewModel;
import app.jalritix.ui.PushHistoryAdapter;
import app.jalritix.ui.PushHistoryObserver;
import app.jalritix.ui.PushHistoryRetryClickListener;
import app.recycler.animation.AlphaInAnimationAdapter;
import app.recycler.animation.BaseAnimationAdapter;
import app.recycler.animation.SlideUpAnimationAdapter;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularPushHistoryDaoImpl;

public class PushHistoryItemFragment extends Fragment {
    /**
     * These fields are public so the observer and click listener built with this fragment can
     * reach them. All three stay null until onCreateView runs.
     */
    public PushHistoryViewModel viewModel;
    public PushHistoryAdapter pushHistoryAdapter;
    public PushHistoryBindingBase binding;

    /**
     * Needs onCreateView to have run, because it uses both binding and viewModel. After the four
     * visibility changes only the progress bar is visible.
     */
    public void loadPushHistory() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.listContainer.setVisibility(View.GONE);
        binding.errorContainer.setVisibility(View.GONE);
        binding.noMessageText.setVisibility(View.GONE);
        // A new DAO is created for every load and fetches into the view model's listener
        (viewModel.pushHistoryDao = new RegularPushHistoryDaoImpl(PromoSdk.instance.getRequestQueue()))
                .fetchRegularGetPushHistoryData(viewModel.pushHistoryCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_push_history,
                container,
                false);
        // Set up the list view by attaching an adapter
        pushHistoryAdapter = new PushHistoryAdapter(getActivity(), new ArrayList<>());
        // The list adapter is wrapped twice and only the outermost wrapper is set on the recycler
        // view, so pushHistoryAdapter keeps a reference to the unwrapped adapter.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(pushHistoryAdapter);
        BaseAnimationAdapter animAdapter = new SlideUpAnimationAdapter(alphaAdapter);
        animAdapter.interpolator = new AccelerateDecelerateInterpolator();
        binding.recyclerView.setAdapter(animAdapter);

        // getActivity is null when the fragment is detached; the tint is then skipped. MULTIPLY
        // combines the drawable's colours with the resource colour.
        if (getActivity() != null) {
            Drawable mDrawable = binding.progressBar.getIndeterminateDrawable();
            mDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.circular_progress_bar_color),
                    PorterDuff.Mode.MULTIPLY);
        }

        // The view model is scoped to this fragment, so a view recreated while the fragment lives
        // gets the same instance.
        viewModel = new ViewModelProvider(this).get(PushHistoryViewModel.class);

        // Observing with the view lifecycle stops the observer when the view is destroyed and
        // avoids a second registration when the view is recreated.
        viewModel.pushHistoryData
                .observe(getViewLifecycleOwner(), new PushHistoryObserver(this));

        binding.retryButton.setOnClickListener(new PushHistoryRetryClickListener(this));

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When offline nothing loads here; ServiceMessageActivity.reloadContent can call
        // loadPushHistory afterwards.
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            loadPushHistory();
        }
    }
}
