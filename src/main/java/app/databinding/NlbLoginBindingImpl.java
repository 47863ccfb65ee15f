/*
 * Binds the login choice layout's three buttons to an NLBLoginViewModel. Each button has its own
 * ItemClickListener id, and onItemClick calls onLoginSelected, onNonLoginSelected or
 * onRegisterSelected on the model current at click time. The constructor maps five slots, keeps
 * private references to the three buttons and the root, sets the full-rebind bit and requests a
 * rebind, and executeBindings attaches the listeners on that pass. setViewModel sets bit 0x1,
 * which only keeps a pass pending, since no view reads the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.points.mobile.main.ui.list.adapter.ItemClickListener;
import jp.co.valvilio.pointpartner.app.R;

public class NlbLoginBindingImpl extends LoginBinding implements ItemClickListener.ItemClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the registration message TextView comes from the id table, at slot 4. Slots 0 to 3
        // are the root and the three buttons.
        sViewsWithIds.put(R.id.user__registration_msg, 4);
    }
    // views
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;

    public NlbLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private NlbLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives the buttons from slots 1, 3 and 2 in that order, so its parameters
        // do not follow slot order. The private fields below keep each slot's own button.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            );
        // mboundView1 to mboundView3 are the same button objects passed to the parent, kept here
        // so that executeBindings can attach listeners by slot.
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // mboundView5 holds slot 0, the root LinearLayout, whatever its name suggests.
        this.mboundView5 = (android.widget.LinearLayout) bindings[0];
        this.mboundView5.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback2 = new ItemClickListener(this, 2);
        mCallback3 = new ItemClickListener(this, 3);
        mCallback1 = new ItemClickListener(this, 1);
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
        // Only id 6 is handled, and its value must be an NLBLoginViewModel or null. Any other id
        // returns false.
        if (6 == variableId) {
            setViewModel((jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 keeps a pass pending, but executeBindings acts only on bit 0x2.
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
        // Listeners are attached only on a full rebind (bit 0x2).
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int itemPosition, android.view.View v) {
        switch(itemPosition) {
            // Id 1, the slot 1 button, calls onLoginSelected when a view model is bound. Otherwise
            // the click is ignored.
            case 1: {
                // localize variables for thread safety
                // viewModel
                jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onLoginSelected();
                }
                break;
            }
            // Id 2, the slot 2 button, calls onNonLoginSelected when a view model is bound.
            case 2: {
                // localize variables for thread safety
                // viewModel
                jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onNonLoginSelected();
                }
                break;
            }
            // Id 3, the slot 3 button, calls onRegisterSelected when a view model is bound.
            case 3: {
                // localize variables for thread safety
                // viewModel
                jp.co.valvilio.pointpartner.app.login.NLBLoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onRegisterSelected();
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
