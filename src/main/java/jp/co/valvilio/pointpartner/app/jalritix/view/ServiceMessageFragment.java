/*
 * Shows the service message list. onCreateView builds the binding, a wrapped list adapter and a
 * view model created through JalritixViewModelFactory. It then attaches an observer to
 * jalritixData and a retry listener, and both receive this fragment. loadServiceMessages starts a
 * fetch on the view model's DAO with the view model's callback and switches the views to the
 * loading state. onStart calls it only when the network is available.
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

import app.rating.NetworkUtils;
import app.databinding.ServiceMessageBindingBase;
import app.jalritix.viewmodel.JalritixListViewModel;
import app.jalritix.viewmodel.JalritixViewModelFactory;
import app.jalritix.ui.JalritixDataObserver;
import app.jalritix.ui.JalritixRetryClickListener;
import app.jalritix.ui.ServiceMessageListAdapter;
import app.recycler.animation.AlphaInAnimationAdapter;
import app.recycler.animation.BaseAnimationAdapter;
import app.recycler.animation.SlideUpAnimationAdapter;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;

public class ServiceMessageFragment extends Fragment {
    /**
     * Public so the observer and retry listener built with this fragment can use them. All three
     * are null before onCreateView.
     */
    public JalritixListViewModel viewModel;
    public ServiceMessageListAdapter adapter;
    public ServiceMessageBindingBase binding;

    /**
     * Reuses the DAO held by the view model instead of creating one per load. The fetch is started
     * before the views switch, and only the progress bar is left visible.
     */
    public void loadServiceMessages() {
        viewModel.targetingDao.fetchTargetingToolMessages(viewModel.targetingCallback);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.serviceMessageList.setVisibility(View.GONE);
        binding.errorContainer.setVisibility(View.GONE);
        binding.noMessageText.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_service_message,
                container,
                false);
        // Set up the list view by attaching an adapter
        adapter = new ServiceMessageListAdapter(getActivity(), new ArrayList<>());
        // Only the outermost wrapper is set on the list; the adapter field keeps the unwrapped
        // list adapter.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        BaseAnimationAdapter animAdapter = new SlideUpAnimationAdapter(alphaAdapter);
        animAdapter.interpolator = new AccelerateDecelerateInterpolator();
        binding.serviceMessageList.setAdapter(animAdapter);

        // Skips the tint when the fragment is not attached to an activity.
        if (getActivity() != null) {
            Drawable mDrawable = binding.progressBar.getIndeterminateDrawable();
            mDrawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.circular_progress_bar_color), PorterDuff.Mode.MULTIPLY);
        }

        ServiceMessageFragment fragment = this;
        // The provider builds the view model through the factory and keeps it for the fragment's
        // lifetime, so a recreated view gets the same instance and DAO.
        viewModel = new ViewModelProvider(fragment, new JalritixViewModelFactory())
                .get(JalritixListViewModel.class);

        // Tied to the view lifecycle, so the observer stops with the view and is not added twice
        // after it is recreated.
        viewModel.jalritixData
                .observe(getViewLifecycleOwner(), new JalritixDataObserver(this));

        binding.retryButton.setOnClickListener(new JalritixRetryClickListener(this));

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // When offline nothing is fetched; the activity shows its own network error.
        if (getActivity() != null && NetworkUtils.isNetworkAvailable(getActivity())) {
            loadServiceMessages();
        }
    }
}
