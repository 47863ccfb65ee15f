/*
 * Drives a manual card entry form. It enables the submit button only once the card number has
 * exactly 16 characters and the security code 7, and routes taps on two help links and the submit
 * button to the presenter. Typing in either field calls a watcher that sets a dirty bit and
 * requests a rebind; executeBindings then rereads both field lengths and restyles the button.
 * Click listeners and text watchers are attached only on a full rebind (bit 0b1000), which the
 * constructor and invalidateAll set. Taps reach onItemClick through ItemClickListener with ids 1,
 * 2 and 3, and each case reads the presenter at that moment.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import jp.co.valvilio.pointpartner.app.R;
import app.cardmanagement.presenter.CardManualInputPresenter;
import app.cardmanagement.ui.CardNumberHelpFragment;
import app.cardmanagement.ui.CardSecurityCodeHelpFragment;
import jp.co.valvilio.pointpartner.app.cardmanagement.view.CardManualInputActivity;
import app.points.mobile.main.ui.list.adapter.ItemClickListener;

public class CardManualInputBinding extends LoginFormBinding implements ItemClickListener.ItemClickCallback {
    public static final SparseIntArray VIEW_IDS;

    @NonNull
    public final RelativeLayout rootLayout;

    // BindingListener
    public InverseBindingListener cardNumberWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The card number's text watcher calls this on each edit. It only marks bit 0b100 and
            // asks for a rebind, and executeBindings does the length check.
            synchronized (CardManualInputBinding.this) {
                dirtyFlags |= 0b100L;
            }
            requestRebind();
        }
    };
    /**
     * Works like cardNumberWatcher, but for the security code field and with bit 0b10.
     */
    public InverseBindingListener securityCodeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            synchronized (CardManualInputBinding.this) {
                dirtyFlags |= 0b10L;
            }
            requestRebind();
        }
    };

    // Click Listener
    public final View.OnClickListener securityHelpListener; // 2
    public final View.OnClickListener submitListener; // 3
    public final View.OnClickListener cardNumberHelpListener; // 1

    @NonNull
    public final LinearLayout cardNumberHelpLayout;
    @NonNull
    public final LinearLayout securityCodeHelpLayout;

    /**
     * Bits: 0b1 means the presenter was set, 0b10 the security code changed, 0b100 the card number
     * changed, and 0b1000 a full rebind. Bits from 0b10000 up appear only in the local copy inside
     * executeBindings.
     */
    public long dirtyFlags = -1;

    public CardManualInputBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills eight slots. VIEW_IDS places the two input layouts and their EditTexts
        // at 4 to 7 by id, and the layout's other bound views fill the remaining slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, VIEW_IDS));
    }

    private CardManualInputBinding(DataBindingComponent bindingComponent, View root, Object[] boundValues) {
        // Slot 3 is the submit button, 5 and 7 are the card number and security code EditTexts,
        // and 4 and 6 are their TextInputLayouts. etCardNo must stay the card number, because
        // executeBindings checks it for 16 characters.
        super(
                bindingComponent,
                root,
                0,
                (Button) boundValues[3],
                (EditText) boundValues[5],
                (EditText) boundValues[7],
                (TextInputLayout) boundValues[4],
                (TextInputLayout) boundValues[6]);
        this.btnImportCard.setTag(null);
        this.rootLayout = (RelativeLayout) boundValues[0];
        this.rootLayout.setTag(null);
        this.cardNumberHelpLayout = (LinearLayout) boundValues[1];
        this.cardNumberHelpLayout.setTag(null);
        this.securityCodeHelpLayout = (LinearLayout) boundValues[2];
        this.securityCodeHelpLayout.setTag(null);
        View view = root;
        view.setTag(R.id.dataBinding, this);
        // The id given to each ItemClickListener is the case onItemClick switches on.
        this.securityHelpListener = new ItemClickListener(CardManualInputBinding.this, 2);
        this.submitListener = new ItemClickListener(CardManualInputBinding.this, 3);
        this.cardNumberHelpListener = new ItemClickListener(CardManualInputBinding.this, 1);

        // Assigning 0b1000 drops every other bit, so the first pass is a full rebind: it checks
        // the starting text and attaches all listeners and watchers.
        synchronized (this) {
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock keeps a watcher that fires during this pass
        // marked for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // A text change in either field or a full rebind recomputes the button; setting the
        // presenter alone (0b1) does not.
        long dirtyInputs = dirtyFlags & 0b1110L;
        boolean inputComplete = false;
        Drawable buttonDrawable;
        if (dirtyInputs != 0) {
            Editable edittextSecurityNumberS = this.etCardSecurityCode.getText();
            Editable edittextCardNumberS = this.etCardNo.getText();
            // A null Editable counts as length 0, which leaves the input incomplete.
            int securityNumberLength = 0;
            if (edittextSecurityNumberS != null) {
                securityNumberLength = edittextSecurityNumberS.length();
            }
            int cardNumberLength = 0;
            if (edittextCardNumberS != null) {
                cardNumberLength = edittextCardNumberS.length();
            }
            // Lengths must match exactly, so a card number of 15 or 17 characters, or a security
            // code of 6 or 8, keeps the button disabled. Example: 16 and 7 give inputComplete true
            // and the button_enable drawable.
            boolean securityNumberComplete = securityNumberLength == 7;
            boolean cardNumberComplete = cardNumberLength == 16;
            inputComplete = cardNumberComplete && securityNumberComplete;
            if (dirtyInputs != 0) {
                if (inputComplete) {
                    dirtyFlags |= 0b10000000L;
                } else {
                    dirtyFlags |= 0b01000000L;
                }
            }
            if ((dirtyFlags & 0b1110) != 0) {
                if (inputComplete) {
                    dirtyFlags |= 0b00100000L;
                } else {
                    dirtyFlags |= 0b00010000L;
                }
            }
            // convert boolean to int for data binding backing
            int rDrawableButtonEnableS = inputComplete ? R.drawable.button_enable : R.drawable.button_unable;
            Context drawableButtonContext = this.btnImportCard.getContext();
            // The drawable is looked up again on each input change, through the button's own
            // context.
            buttonDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(drawableButtonContext, rDrawableButtonEnableS);
        } else {
            buttonDrawable = null;
        }
        // Background and enabled state are set together from the same inputComplete, so the
        // disabled button is the one drawn with button_unable.
        if ((dirtyFlags & 0b1110) != 0) {
            this.btnImportCard.setBackground(buttonDrawable);
            this.btnImportCard.setEnabled(inputComplete);
        }
        if ((dirtyFlags & 0b1000) != 0) {
            // onClick(View.OnClickListener)
            this.btnImportCard.setOnClickListener(this.submitListener);
            // Only the InverseBindingListener argument is passed, so every edit to a field calls
            // that field's watcher, which leads back to executeBindings.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCardNo, null, null, null, cardNumberWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etCardSecurityCode, null, null, null, securityCodeWatcher);

            // onClick(View.OnClickListener)
            this.cardNumberHelpLayout.setOnClickListener(cardNumberHelpListener);
            // onClick(View.OnClickListener)
            this.securityCodeHelpLayout.setOnClickListener(securityHelpListener);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are registered here, so no change is ever reported.
            return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Resetting to the full-rebind bit alone makes the next pass recompute the button and
            // reattach every listener and watcher.
            dirtyFlags = 0b1000;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 goes to setViewModel; a value that is not a CardManualInputPresenter makes the cast
        // throw.
        if (6 == variableId) {
            setViewModel((CardManualInputPresenter) variable);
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
            if (dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int id, View v) {
        // localize variables for thread safety
        CardManualInputPresenter viewModel = this.mViewModel;
        boolean viewModelJDataScan = false;

        // Ids 1 and 2 send a tracking event and open a help dialog on the presenter's view, and id
        // 3 submits both fields. Each case does nothing while no presenter is set.
        switch (id) {
            case 1: {
                // viewModel != null
                viewModelJDataScan = (viewModel != null);
                if (viewModelJDataScan) {
                    Objects.requireNonNull(viewModel);
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Card Number Help");
                    // The presenter's view must be a CardManualInputActivity or this cast throws,
                    // and it must not be null or requireNonNull throws, because its support
                    // fragment manager hosts the dialog.
                    CardManualInputActivity view = (CardManualInputActivity) viewModel.view;
                    Objects.requireNonNull(view);
                    CardNumberHelpFragment fragment = new CardNumberHelpFragment();
                    fragment.show(view.getSupportFragmentManager(),
                            fragment.getTag());
                }
                break;
            }

            case 2: {
                // viewModel != null
                viewModelJDataScan = (viewModel != null);
                if (viewModelJDataScan) {
                    Objects.requireNonNull(viewModel);
                    analytics.tracking.screen.ScreenTracker.sendEvent("Card Manual Input", "Security Code Help");
                    CardManualInputActivity view = (CardManualInputActivity) viewModel.view;
                    Objects.requireNonNull(view);
                    CardSecurityCodeHelpFragment fragment = new CardSecurityCodeHelpFragment();
                    fragment.show(view.getSupportFragmentManager(),
                            fragment.getTag());
                }
                break;
            }

            case 3: {
                // viewModel != null
                viewModelJDataScan = (viewModel != null);
                if (viewModelJDataScan) {
                    // registerCard receives the fields' live Editable objects as returned by
                    // getText, not copies of their text.
                    if (this.etCardNo != null && this.etCardSecurityCode != null) {
                        viewModel.registerCard(etCardNo.getText(), etCardSecurityCode.getText());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable CardManualInputPresenter viewModel) {
        // Bit 0b1 is outside every mask tested in executeBindings, so replacing the presenter
        // redraws nothing; the help and submit taps pick up the new presenter at click time.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0b1;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    static {
        // Only the two TextInputLayouts and their EditTexts are found by id, at slots 4 to 7, and
        // these must match the casts in the private constructor.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.layout_card_number, 4);
        VIEW_IDS.put(R.id.edittext_card_number, 5);
        VIEW_IDS.put(R.id.layout_security_number, 6);
        VIEW_IDS.put(R.id.edittext_security_number, 7);
    }
}
