/*
 * Binds a push-history row with no variables and no observed fields. mapBindings fills four slots,
 * and the parent receives the read mark, the root layout, and the date and title text views.
 * Construction sets bit 0x2 and requests a rebind, and executeBindings only clears the flags, so
 * the binding then stays idle until invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.valvilio.pointpartner.app.R;

public class PushHistoryItemBindingImpl extends ItemDividerBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The three children come from ids at slots 1 to 3. Slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.push_hist_no_read_mark, 1);
        sViewsWithIds.put(R.id.push_item_title, 2);
        sViewsWithIds.put(R.id.push_item_registered_date, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PushHistoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private PushHistoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed from slots 1, 0, 3 and 2 in that order, following the parent
        // constructor, not slot order. The date view therefore comes before the title.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
        // With no layout variables, the value is ignored and true is returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so the pass only resets mDirtyFlags. That makes hasPendingBindings
        // false until invalidateAll sets bit 0x2 again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag 1 (0x2L): null
    flag mapping end*/
}
