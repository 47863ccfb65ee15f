/*
 * Builds the non-login screens' view models by exact class match, through one shared factory. The
 * barcode presenter and the login view model each get the login repository from NlbUtils. The
 * other three are built with no arguments, and any other class is refused.
 */
package app.points.mobile.main.ui.nlb;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.nlb.barcode.NlbBarcodePresenter;
import jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel;

/**
 * Makes the non-login screens' view models, giving those that need it the stored barcode.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    private static final ViewModelFactory instance = new ViewModelFactory();

    private ViewModelFactory() {
    }

    public static ViewModelFactory getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance, so both names lead to the one factory.
     */
    public static ViewModelFactory getFactory() {
        return instance;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Because the test uses ==, a subclass of a listed model is not matched and ends at the
        // exception.
        if (modelClass == NlbBarcodePresenter.class) {
            return (T) new NlbBarcodePresenter(NlbUtils.getLoginRepository());
        }
        if (modelClass == NLBLoginViewModel.class) {
            return (T) new NLBLoginViewModel(NlbUtils.getLoginRepository());
        }
        if (modelClass == BarcodeViewModel.class) {
            return (T) new BarcodeViewModel();
        }
        if (modelClass == TabViewModel.class) {
            return (T) new TabViewModel();
        }
        if (modelClass == LoginPopupViewModel.class) {
            return (T) new LoginPopupViewModel();
        }
        throw new IllegalArgumentException("Unknown view model: " + modelClass.getName());
    }
}
