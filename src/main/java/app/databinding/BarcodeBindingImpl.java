/*
 * Binds the barcode layout, whose only dynamic behavior is a click on the root FrameLayout. That
 * click asks the current BarcodeViewModel's navigator to handle a barcode click. The constructor
 * fills eight view slots through mapBindings and sets the full-rebind bit, and executeBindings
 * then attaches mCallback4 to the root. setViewModel stores the model and sets bit 0x1, which
 * executeBindings does not act on, because the click handler reads mViewModel each time it runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.ui.base.BaseViewModel;
import app.points.mobile.main.ui.list.adapter.ItemClickListener;
import app.card.BarcodeNavigator;
import app.points.mobile.main.ui.nlb.BarcodeViewModel;
import jp.co.valvilio.pointpartner.app.R;

public class BarcodeBindingImpl extends BarcodeBinding implements ItemClickListener.ItemClickCallback  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Every child view comes from this id table, in slots 1 to 7. Slot 0 is the root.
        sViewsWithIds.put(R.id.barcode_container, 1);
        sViewsWithIds.put(R.id.barcode_logo, 2);
        sViewsWithIds.put(R.id.barcode_point_card_title, 3);
        sViewsWithIds.put(R.id.barcode_image, 4);
        sViewsWithIds.put(R.id.barcode_number, 5);
        sViewsWithIds.put(R.id.barcode_message, 6);
        sViewsWithIds.put(R.id.barcode_progress, 7);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    public BarcodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private BarcodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so the local field count is 0 and onFieldChange
        // returns false for any input.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (jp.co.valvilio.pointpartner.app.ui.widget.BarcodeView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (jp.co.valvilio.pointpartner.app.ui.card.MessageLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ProgressBar) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback4 = new ItemClickListener(this, 1);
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
            setViewModel((BarcodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BarcodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 changes no view in executeBindings. It only keeps hasPendingBindings true
            // until the next pass clears it.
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
        // The root click listener is set only on a full rebind (bit 0x2).
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView0.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int itemPosition, android.view.View v) {
        switch(itemPosition) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                BaseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // With no view model, or with a null navigator, a click does nothing. Otherwise
                // the navigator is cast to BarcodeNavigator before the call.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    Object navigator = viewModel.mNavigator;
                    if (navigator != null) {
                        ((BarcodeNavigator) navigator).onBarcodeClick();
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
