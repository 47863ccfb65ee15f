/*
 * Shows the cash detail help as a bottom sheet whose only wired control is the OK button, which
 * gets a DismissClickListener built with this fragment.
 */
package app.card.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Dialog showing the cash detail help.
 */
public class CashDetailHelpFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment attach the returned view itself, so
        // the view is never added to the container twice.
        View view = inflater.inflate(R.layout.fragment_cash_detail_help, container, false);
        View button = view.findViewById(R.id.button_ok);
        button.setOnClickListener(new DismissClickListener(this));
        return view;
    }
}
