/*
 * Binds the push-history layout by mapping eight views. It keeps the root constraint layout itself
 * and hands the error container, header, list, list container, empty-message text, progress bar
 * and retry button to PushHistoryBindingBase. It has no variables and no observed fields, so its
 * only state is the full-rebind bit 0x1, which the constructor and invalidateAll set and
 * executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.valvilio.pointpartner.app.R;

public class PushHistoryBinding extends PushHistoryBindingBase {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.push_history_error_container, 1);
        sViewsWithIds.put(R.id.push_history_retry_button, 2);
        sViewsWithIds.put(R.id.push_history_list_container, 3);
        sViewsWithIds.put(R.id.push_history_list, 4);
        sViewsWithIds.put(R.id.push_history_progress, 5);
        sViewsWithIds.put(R.id.push_history_no_message, 6);
        sViewsWithIds.put(R.id.push_history_header, 7);
    }

    /**
     * Starts as all bits until the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout mboundView0;

    public PushHistoryBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Eight slots: index 0 for the root and 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed on to the base constructor.
    private PushHistoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange has nothing to route.
        super(bindingComponent, root
                , 0, (LinearLayout) bindings[1]
                , (TextView) bindings[7]
                , (RecyclerView) bindings[4]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[6]
                , (ProgressBar) bindings[5]
                , (Button) bindings[2]);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Marks the first pass as pending, so hasPendingBindings stays true until executeBindings
        // runs.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

            mDirtyFlags = 0x1L;

        }

        requestRebind();

    }


    /**
     * No variables exist; every id reports true and the value is not kept.
     */
    @Override

    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {

        boolean variableSet = true;

        return variableSet;

    }


    /**
     * True only between an invalidation and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
