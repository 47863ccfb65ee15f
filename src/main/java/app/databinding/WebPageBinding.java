/*
 * Binds the web-page layout by mapping three views. It keeps the root constraint layout itself and
 * hands the web view and progress bar to WebPageBindingBase. It has no variables and no observed
 * fields, so a pass only clears the full-rebind bit 0x1 set by the constructor and invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.valvilio.pointpartner.app.R;

public class WebPageBinding extends WebPageBindingBase {

    /**
     * Maps the web view to slot 1 and the progress bar to slot 2; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.action_bar_progress_bar, 2);
    }

    /**
     * Starts as all bits until the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout mboundView0;

    public WebPageBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed on to the base constructor.
    private WebPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the progress bar before the web view, so slot 2 is passed ahead of slot
        // 1.
        super(bindingComponent, root
                , 0, (ProgressBar) bindings[2]
                , (WebView) bindings[1]);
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
