package app.points.mobile.main.ui.login;

import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;

import app.databinding.LoginBinding;
import jp.co.valvilio.pointpartner.app.login.NLBLoginActivity;

/**
 * Binds the login choice layout once its stub is inflated and gives the binding the screen's
 * view model, whose methods the buttons call.
 */
public final class BindingInflateListener implements ViewStub.OnInflateListener {

    public final NLBLoginActivity activity;

    public BindingInflateListener(NLBLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        LoginBinding binding = DataBindingUtil.bind(inflated);
        binding.setViewModel(activity.mViewModel);
    }
}
