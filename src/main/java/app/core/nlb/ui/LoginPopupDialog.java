package app.core.nlb.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.jalritix.barcode.DismissDialogClickListener;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import jp.co.valvilio.pointpartner.app.R;

/**
 * Tells a user who is not logged in that the item needs a login; OK goes back to the barcode
 * through the host activity.
 */
public class LoginPopupDialog extends DialogFragment {

    public interface Listener {
        void onLoginPopupOk();
    }

    public Listener activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NlbAnalytics.sendPageView(NlbAnalytics.loginPopupScreen.screenName);
        View view = inflater.inflate(R.layout.dialog_login_popup, container, false);
        view.findViewById(R.id.login_popup_ok).setOnClickListener(new DismissDialogClickListener(this));
        return view;
    }
}
