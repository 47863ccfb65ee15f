/*
 * Holds the views of the agreement screen: the agree button, the user agreement and mail
 * permission check boxes, and their texts, plus the presenter they bind to. The constructor
 * receives ten views in a fixed order but keeps only six; it drops the title, both row layouts and
 * the scroll view. MailPermissionBinding supplies the binding steps and setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.cardmanagement.presenter.EdyTncPresenter;

public abstract class MailPermissionBaseBinding  //NOPMD//
        extends ViewDataBinding {     //NOPMD//
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final CheckBox mailPermissionCheckBox;
    @NonNull
    public final TextView mailPermissionExplain;
    @NonNull
    public final TextView mailPermissionText;
    @NonNull
    public final CheckBox userAgreementCheckBox;
    @NonNull
    public final TextView userAgreementText;

    /**
     * The check box listeners and each binding pass read this field. Assigning it directly skips
     * the dirty bit that setViewModel sets, so the views are not redrawn for the new presenter.
     */
    public EdyTncPresenter viewModel;

    public MailPermissionBaseBinding(Object _bindingComponent, //NOPMD//
                                        View _root, int _localFieldCount,
                                        TextView agreementTitle, TextView mailPermissionText,
                                        CheckBox mailPermissionCheckBox,
                                        TextView mailPermissionExplain,
                                        LinearLayout mailPermissionLayout,
                                        ScrollView scrollView, Button agreeButton,
                                        TextView userAgreementText,
                                        CheckBox userAgreementCheckBox,
                                        LinearLayout userAgreementLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.mailPermissionText = mailPermissionText;
        this.mailPermissionCheckBox = mailPermissionCheckBox;
        this.mailPermissionExplain = mailPermissionExplain;
        this.agreeButton = agreeButton;
        this.userAgreementText = userAgreementText;
        this.userAgreementCheckBox = userAgreementCheckBox;
    }

    public abstract void setViewModel (@Nullable EdyTncPresenter viewModel);

    public static final int DEFAULT_FLAG = 0b0;

}
