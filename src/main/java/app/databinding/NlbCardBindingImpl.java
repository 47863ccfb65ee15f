/*
 * Binds the card layout's three clickable views to navigation calls on the LoginPopupViewModel's
 * navigator, logging an analytics event for each click. The clickable views are the login button,
 * the register button and the guide layout. The constructor builds three ItemClickListeners with
 * ids 1 to 3 and sets the full-rebind bit, and executeBindings attaches them. Each click reads
 * mViewModel at that moment, so setViewModel only needs to store the model and set bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.base.BaseViewModel;
import app.points.mobile.main.ui.list.adapter.ItemClickListener;
import app.points.mobile.main.ui.nlb.LoginNavigator;
import app.points.mobile.main.ui.nlb.LoginPopupViewModel;
import app.points.mobile.main.ui.nlb.NlbAnalytics;
import jp.co.valvilio.pointpartner.app.R;

public class NlbCardBindingImpl extends NlbCardBinding implements ItemClickListener.ItemClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 7 come from these ids. Slots 1 to 3 are the clickable views and slot 0 is the
        // root.
        sViewsWithIds.put(R.id.nlb_card_upper, 4);
        sViewsWithIds.put(R.id.txt_header, 5);
        sViewsWithIds.put(R.id.vgrp_account, 6);
        sViewsWithIds.put(R.id.txt_point_warning, 7);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback9;
    @Nullable
    public final android.view.View.OnClickListener mCallback10;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;

    public NlbCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private NlbCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's order, not slot order: loginButton is slot
        // 2, registerButton is slot 1 and guideLayout is slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.guideLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback9 = new ItemClickListener(this, 3);
        mCallback10 = new ItemClickListener(this, 1);
        mCallback8 = new ItemClickListener(this, 2);
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (6 == variableId) {
            setViewModel((LoginPopupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginPopupViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 changes nothing visible. It keeps hasPendingBindings true until the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All three listeners are attached only on a full rebind (bit 0x2).
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginButton.setOnClickListener(mCallback8);
            this.registerButton.setOnClickListener(mCallback10);
            this.guideLayout.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int itemPosition, android.view.View v) {
        switch(itemPosition) {
            // Id 1 is the register button. It logs "Register" and calls moveToRegister on the
            // navigator.
            case 1: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The event is logged whenever a view model exists, even if its navigator is
                    // null. The Object-typed navigator is then cast to LoginNavigator.
                    NlbAnalytics.trackEvent("cnt.btn", NlbAnalytics.CardScreen.NAME, "Register");
                    Object navigator = viewModel.mNavigator;
                    if (navigator != null) {
                        ((LoginNavigator) navigator).moveToRegister();
                    }
                }
                break;
            }
            // Id 2 is the login button. It logs "Login" and then calls moveToLogin.
            case 2: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    NlbAnalytics.trackEvent("cnt.btn", NlbAnalytics.CardScreen.NAME, "Login");
                    Object navigator = viewModel.mNavigator;
                    if (navigator != null) {
                        ((LoginNavigator) navigator).moveToLogin();
                    }
                }
                break;
            }
            // Id 3 is the guide layout. It logs "Guide" and then calls moveToGuide.
            case 3: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    NlbAnalytics.trackEvent("cnt.btn", NlbAnalytics.CardScreen.NAME, "Guide");
                    Object navigator = viewModel.mNavigator;
                    if (navigator != null) {
                        ((LoginNavigator) navigator).moveToGuide();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag 1 (0x2L): null
    flag mapping end*/
}
