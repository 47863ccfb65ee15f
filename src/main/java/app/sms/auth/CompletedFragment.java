/*
 * Shows the final screen of the SMS flow and tells the host activity when its complete button is
 * tapped. The host is captured as CompletedListener in onAttach, which the fragment lifecycle runs
 * before onCreateView, so the click handler finds the listener set.
 */
package app.sms.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.app.R;

public class CompletedFragment extends Fragment {

    public CompletedListener listener;

    public CompletedFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CompletedListener fails at attach time with
        // IllegalArgumentException naming both types, not later at click time.
        try {
            listener = (CompletedListener) context;
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(context.getClass().getName()
                    + " does not implement " + CompletedListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms_auth_fragment_completed,
                container, false);

        Button completeBtn = view.findViewById(R.id.sms_auth_btn_complete);
        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCompleted();
            }
        });

        return view;
    }
}
