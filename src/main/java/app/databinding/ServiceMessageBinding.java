/*
 * Binds the service-message layout by mapping seven views. It keeps the root constraint layout
 * itself and hands the error container, header, empty-message text, progress bar, retry button and
 * message list to ServiceMessageBindingBase. It has no variables and no observed fields, so a pass
 * only clears the full-rebind bit 0x1 that the constructor and invalidateAll set.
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

public class ServiceMessageBinding extends ServiceMessageBindingBase {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.jalritix_error_container, 1);
        sViewsWithIds.put(R.id.jalritix_retry_button, 2);
        sViewsWithIds.put(R.id.jalritix_progress, 3);
        sViewsWithIds.put(R.id.jalritix_header, 4);
        sViewsWithIds.put(R.id.jalritix_no_message, 5);
        sViewsWithIds.put(R.id.service_message_list, 6);
    }

    /**
     * Starts as all bits until the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout mboundView0;

    public ServiceMessageBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Seven slots: index 0 for the root and 1 to 6 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed on to the base constructor.
    private ServiceMessageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, so onFieldChange has nothing to route.
        super(bindingComponent, root
                , 0, (LinearLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ProgressBar) bindings[3]
                , (Button) bindings[2]
                , (RecyclerView) bindings[6]);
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
