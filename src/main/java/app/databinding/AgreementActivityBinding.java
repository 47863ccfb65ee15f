/*
 * Declares the agreement screen's view handles (agree button, toolbar, title text and agree
 * checkbox) and the NlbBarcodePresenter that subclasses attach through setViewModel. The
 * constructor passes the binding component, root and observable slot count to ViewDataBinding, and
 * it keeps only four of its ten view arguments as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.nlb.barcode.NlbBarcodePresenter;

public abstract class AgreementActivityBinding extends ViewDataBinding {
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView agreementTitle;
    @NonNull
    public final CheckBox agreeCheckBox;
    public NlbBarcodePresenter mViewModel;

    public AgreementActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView actionBarTitle, TextView agreementTitle, ImageView logo, ScrollView scrollView,
        Button agreeButton, Toolbar toolbar, TextView agreementTitle2, CheckBox agreeCheckBox,
        LinearLayout userAgreementLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeButton = agreeButton;
        this.toolbar = toolbar;
        // The agreementTitle field takes the agreementTitle2 argument, not the parameter of the
        // same name. In the Impl that argument is the view at binding slot 2, which gets the click
        // listener.
        this.agreementTitle = agreementTitle2;
        this.agreeCheckBox = agreeCheckBox;
    }

    public abstract void setViewModel(@Nullable NlbBarcodePresenter viewModel);
}
