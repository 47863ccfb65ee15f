/*
 * Declares the card's handles for the login button, the register button and the guide layout, plus
 * the LoginPopupViewModel that the click handlers read. Of the seven views the constructor
 * receives, only those three are stored as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.points.mobile.main.ui.nlb.LoginPopupViewModel;

public abstract class NlbCardBinding extends ViewDataBinding {
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button registerButton;
    @NonNull
    public final LinearLayout guideLayout;
    /**
     * Read by the subclass's click handlers at the moment of each click. It is null by default.
     */
    public LoginPopupViewModel mViewModel;

    public NlbCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout nlbCardUpper, Button loginButton, Button registerButton,
        LinearLayout guideLayout, TextView headerText, TextView pointWarningText,
        LinearLayout accountGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.guideLayout = guideLayout;
    }

    public abstract void setViewModel(@Nullable LoginPopupViewModel viewModel);
}
