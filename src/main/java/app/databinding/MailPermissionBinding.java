/*
 * Binds the user agreement and mail permission check boxes both ways to two ObservableBoolean
 * fields on the presenter. It enables the agree button only while the user agreement box is
 * checked and forwards agree taps to the presenter. A tap on a box runs its
 * InverseBindingListener, which writes the new state into the observable. The observable's change
 * comes back through onFieldChange as a dirty bit, and executeBindings then redraws from the
 * observable. updateRegistration in executeBindings decides which observables are watched, so the
 * observables of a newly set presenter are watched only after the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import jp.co.valvilio.pointpartner.app.R;
import app.cardmanagement.presenter.EdyTncPresenter;
import app.points.mobile.main.ui.list.adapter.ItemClickListener;

public class MailPermissionBinding //NOPMD//
        extends MailPermissionBaseBinding //NOPMD//
        implements ItemClickListener.ItemClickCallback {     //NOPMD//

    public static final SparseIntArray VIEW_IDS; //NOPMD//

    // writes the mail permission check box back to the view model
    public InverseBindingListener mailPermissionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = MailPermissionBinding.this.mailPermissionCheckBox.isChecked();
            EdyTncPresenter viewModel = MailPermissionBinding.this.viewModel;
            // With no presenter, or no observable, the new state is not stored anywhere.
            if (viewModel != null) {
                ObservableBoolean mailPermissionChecked = viewModel.mailPermissionChecked;
                if (mailPermissionChecked != null) {
                    // ObservableBoolean.set notifies only when the value changes. That ends the
                    // round trip, because executeBindings calls setChecked with the same value and
                    // the adapter leaves a box that already matches as it is.
                    mailPermissionChecked.set(checked);
                }
            }
        }
    };
    // writes the user agreement check box back to the view model
    public InverseBindingListener userAgreementListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = MailPermissionBinding.this.userAgreementCheckBox.isChecked();
            EdyTncPresenter viewModel = MailPermissionBinding.this.viewModel;
            if (viewModel != null) {
                ObservableBoolean userAgreementChecked = viewModel.userAgreementChecked;
                if (userAgreementChecked != null) {
                    userAgreementChecked.set(checked);
                }
            }
        }
    };

    /**
     * Bits: 0b1 means the mail permission observable changed, 0b10 the user agreement observable
     * changed, 0b100 the presenter was replaced, and 0b1000 a full rebind.
     */
    public long dirtyFlags = -1;

    @NonNull
    public final ConstraintLayout rootLayout;

    public final View.OnClickListener agreeClickListener;

    public MailPermissionBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills eleven slots. VIEW_IDS places seven views at 4 to 10 by id. Slots 0 to
        // 3 are the root, the user agreement box, the agree button and the mail permission box.
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 11, null, VIEW_IDS));
    }

    private MailPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] boundValues) {
        // The 2 is the number of observable fields this binding can watch, one for each
        // updateRegistration index used in executeBindings.
        super(
                bindingComponent,
                root, 2,
                (TextView) boundValues[5], (TextView) boundValues[9],
                (CheckBox) boundValues[3], (TextView) boundValues[10],
                (LinearLayout) boundValues[8], (ScrollView) boundValues[4],
                (Button) boundValues[2], (TextView) boundValues[7],
                (CheckBox) boundValues[1], (LinearLayout) boundValues[6]);

        this.mailPermissionCheckBox.setTag(null);
        rootLayout = (ConstraintLayout) boundValues[0];
        this.rootLayout.setTag(null);
        this.agreeButton.setTag(null);
        this.userAgreementCheckBox.setTag(null);
        View view = root;
        view.setTag(R.id.dataBinding, this);
        // Id 1 is passed, but onItemClick does not look at the id, so every tap routed to it
        // counts as agree.
        agreeClickListener = new ItemClickListener(
                MailPermissionBinding.this, 1);
        synchronized (this) {
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits together keeps a change that arrives during this pass for
        // the following pass.
        synchronized(this) {     //NOPMD//
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // localize variables for thread safety
        EdyTncPresenter viewModel = this.viewModel;
        boolean mailAgreementChecked = false;
        boolean userAgreementChecked = false;

        // Mask 0b1101 covers a mail permission change, a new presenter and a full rebind. Mask
        // 0b1110 covers the same with the user agreement bit instead, so a change to one box never
        // redraws the other.
        if ((dirtyFlags & 0b1111) != 0) {
            if ((dirtyFlags & 0b1101) != 0) {
                ObservableBoolean viewModelMailPermission;
                if (viewModel != null) {
                    viewModelMailPermission = viewModel.mailPermissionChecked;
                } else {
                    viewModelMailPermission = null;
                }
                // Registering at index 0 makes changes to this observable call onFieldChange with
                // localFieldId 0. Passing null drops the earlier registration, as happens when the
                // presenter is cleared.
                updateRegistration(0, viewModelMailPermission);
                if (viewModelMailPermission != null) {
                    mailAgreementChecked = viewModelMailPermission.get();
                }
            }
            if ((dirtyFlags & 0b1110) != 0) {
                ObservableBoolean viewModelUserAgreement;
                if (viewModel != null) {
                    viewModelUserAgreement = viewModel.userAgreementChecked;
                } else {
                    viewModelUserAgreement = null;
                }
                updateRegistration(1, viewModelUserAgreement);
                if (viewModelUserAgreement != null) {
                    userAgreementChecked = viewModelUserAgreement.get();
                }
            }
        }
        // With no presenter both values stay false, so both boxes are unchecked and the agree
        // button is disabled.
        if ((dirtyFlags & 0b1101) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mailPermissionCheckBox, mailAgreementChecked);
        }
        // The checked-change listeners and the click listener are attached only on a full rebind.
        // They read the presenter when they fire, so a new presenter needs no reattaching.
        if ((dirtyFlags & 0b1000) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mailPermissionCheckBox, null, mailPermissionListener);
            // onClick(AgreeButtonClickListener)
            this.agreeButton.setOnClickListener(agreeClickListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.userAgreementCheckBox, null, userAgreementListener);
        }
        if ((dirtyFlags & 0b1110) != 0) {
            // Example: the user checks the agreement box, its listener sets userAgreementChecked
            // to true, onFieldChange sets 0b10, and this pass enables the agree button.
            this.agreeButton.setEnabled(userAgreementChecked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.userAgreementCheckBox, userAgreementChecked);
        }

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index given to updateRegistration: 0 is the mail permission
        // observable and 1 the user agreement one. Returning true asks the base class to schedule
        // a rebind.
        switch (localFieldId) {
            case 0: {
                ObservableBoolean viewModelMailPermission = (ObservableBoolean) object;
                // An ObservableBoolean reports its change with field id 0, so any other id is
                // ignored.
                if (fieldId == 0) {     //NOPMD//
                    synchronized(this) {     //NOPMD//
                        dirtyFlags |= 0b1;
                    }
                    return true;
                }
                return false;
            }

            case 1: {
                ObservableBoolean viewModelUserAgreement = (ObservableBoolean) object;
                if (fieldId == 0) {
                    synchronized(this) {     //NOPMD//
                        dirtyFlags |= 0b10;
                    }
                    return true;
                }
                return false;
            }

            default:{
                return false;
            }
        }

    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 is the only variable accepted; a value of another type makes the cast throw a
        // ClassCastException.
        if (6 == variableId) {
            setViewModel((EdyTncPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int id, View v) {
        // localize variables for thread safety
        EdyTncPresenter viewModel = this.viewModel;
        boolean viewModelJCard = false;
        // viewModel != null
        viewModelJCard = (viewModel != null);
        // A tap while no presenter is set does nothing.
        if (viewModelJCard) {
            viewModel.onAgreeClicked();
        }
    }

    @Override
    public void setViewModel(@Nullable EdyTncPresenter viewModel) {
        // Bit 0b100 lies inside both masks, so the next pass reads both observables from the new
        // presenter, moves both registrations to them and redraws both boxes and the button.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0b100;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    static {
        // Slots 4 to 10 must line up with the casts in the private constructor, for example slot 4
        // as a ScrollView and slots 6 and 8 as LinearLayouts.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.scrollView, 4);
        VIEW_IDS.put(R.id.agreement_title, 5);
        VIEW_IDS.put(R.id.user_agreement_layout, 6);
        VIEW_IDS.put(R.id.user_agreement, 7);
        VIEW_IDS.put(R.id.mail_permission_layout, 8);
        VIEW_IDS.put(R.id.mail_permission, 9);
        VIEW_IDS.put(R.id.mail_permission_explain, 10);
    }

}
