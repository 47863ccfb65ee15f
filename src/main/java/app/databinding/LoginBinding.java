/*
 * Holds the login screen's login, sign-up and help buttons and the layout around them, plus a
 * login view model for a subclass to bind. The title text passed to the constructor is not kept,
 * and setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel;

public abstract class LoginBinding
        extends ViewDataBinding
{
    public NLBLoginViewModel mViewModel;

    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button signupButton;
    @NonNull
    public final Button helpButton;
    @NonNull
    public final LinearLayout buttonLayout;
    /**
     * Stores the four views as given; nothing is tagged, bound or listened to here.
     */
    public LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button loginButton, Button signupButton, Button helpButton, LinearLayout buttonLayout, TextView titleText)
    {
        super(_bindingComponent, _root, _localFieldCount);

        this.loginButton = loginButton;
        this.signupButton = signupButton;
        this.helpButton = helpButton;
        this.buttonLayout = buttonLayout;
    }

    public abstract void setViewModel (@Nullable NLBLoginViewModel viewModel);

}
