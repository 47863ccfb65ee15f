/*
 * Bottom sheet of the time-limited points. onCreateView finds the views, sets up the list and the
 * close button, then observes three LiveData of a LimitedTimePointViewModel: the total, the list
 * and an error message resource. Each is observed through an observer that holds this fragment and
 * writes to its view fields. Only after all three observers are attached does it call load.
 */
package app.card.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.barcode.points.LimitedTimePointViewModel;
import app.ui.extras.LimitedPointAdapter;
import jp.co.valvilio.pointpartner.app.R;

/**
 * Bottom sheet of the time-limited points: their total and the nearest expiry dates, loaded when
 * it opens.
 */
public class CashDetailFragment extends BottomSheetDialogFragment {

    public static final int defaultFlags = 0;

    /**
     * Assigned in onCreateView and written by the observers, so these stay null until the view is
     * created.
     */
    public View mErrorContainer;
    public TextView mErrorMessage;
    public View limitedPointsViewContainer;
    public TextView totalPointsTextView;
    public final LimitedPointAdapter adapter = new LimitedPointAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_detail, container, false);
        mErrorContainer = view.findViewById(R.id.limited_points_error_container);
        mErrorMessage = view.findViewById(R.id.limited_points_error_message);
        limitedPointsViewContainer = view.findViewById(R.id.limited_points_container);
        totalPointsTextView = view.findViewById(R.id.tv_limited_points_total);
        RecyclerView list = view.findViewById(R.id.limited_points_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.button_close).setOnClickListener(new CloseClickListener(this));

        // Provided with this fragment as owner, so the model belongs to this sheet and outlives a
        // configuration change of it.
        LimitedTimePointViewModel viewModel = new ViewModelProvider(this).get(LimitedTimePointViewModel.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so
        // observers never write to the views of a dead layout.
        viewModel.getTermPointTotal().observe(getViewLifecycleOwner(), new TotalPointsObserver(this));
        viewModel.getTermPointList().observe(getViewLifecycleOwner(), new ListAdapterObserver(this));
        viewModel.getMessageResId().observe(getViewLifecycleOwner(), new ErrorMessageObserver(this));
        // Loading starts after the observers are registered.
        viewModel.load();
        return view;
    }
}
