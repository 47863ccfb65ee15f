package app.jalritix.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.auth.token.RootCheckDialog;
import app.databinding.RecyclerListBinding;
import app.jalritix.viewmodel.NlbJalritixViewModel;
import app.jalritix.viewmodel.JalritixViewModelFactory;
import app.recycler.animation.AlphaInAnimationAdapter;
import app.recycler.animation.BaseAnimationAdapter;
import app.recycler.animation.SlideUpAnimationAdapter;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;

public class JalritixFragment extends Fragment {

	public ServiceMessageAdapter jalritixAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {

		final RecyclerListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_nlb_jalritix, container, false);
		// Ties bound LiveData to this fragment's view lifecycle so the layout stops updating once the
		// view is destroyed.
		binding.setLifecycleOwner(getViewLifecycleOwner());

		// Scoped to this fragment's own store, so each fragment instance gets its own view model.
		final NlbJalritixViewModel viewModel = new ViewModelProvider(getViewModelStore(), new JalritixViewModelFactory())
				.get(NlbJalritixViewModel.class);
		binding.setViewModel(viewModel);

		// Starts empty; JalritixListObserver fills it or adds the placeholder row.
		jalritixAdapter = new ServiceMessageAdapter(getContext(), new ArrayList<>());
		// The list adapter is wrapped twice before it reaches the RecyclerView; jalritixAdapter
		// keeps the inner one for data updates.
		final AlphaInAnimationAdapter animationInner = new AlphaInAnimationAdapter(jalritixAdapter);
		final BaseAnimationAdapter animationOuter = new SlideUpAnimationAdapter(animationInner);
		animationOuter.interpolator = new AccelerateDecelerateInterpolator();
		binding.recyclerView.setAdapter(animationOuter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(1);
		binding.recyclerView.setLayoutManager(layoutManager);

		// LiveData delivers updates only while this fragment's view is at least started.
		viewModel.jalritixList.observe(getViewLifecycleOwner(), new JalritixListObserver(this));
		viewModel.load();

		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A page view is sent every time the view is created.
		NlbAnalytics.sendPageView(NlbAnalytics.Screen.JALRITIX);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root warning check runs on every resume, not only on first creation.
		RootCheckDialog.getInstance().showRootWarning(getContext());
	}
}
