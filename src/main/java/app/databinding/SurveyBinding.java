/*
 * Binds the survey layout by mapping eight views and handing all of them to SurveyBindingBase: the
 * root constraint layout, header, list group, view pager, page indicator, error container, retry
 * button and progress bar. Unlike the other bindings it keeps no root field of its own, since the
 * base holds the root as rootLayout. It has no variables and no observed fields, so its only state
 * is the full-rebind bit 0x1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.view.RPCPagerIndicator;

public class SurveyBinding extends SurveyBindingBase {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root layout.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.survey_header, 1);
        sViewsWithIds.put(R.id.survey_list_group, 2);
        sViewsWithIds.put(R.id.survey_view_pager, 3);
        sViewsWithIds.put(R.id.survey_indicator, 4);
        sViewsWithIds.put(R.id.survey_error_container, 5);
        sViewsWithIds.put(R.id.survey_retry_button, 6);
        sViewsWithIds.put(R.id.survey_progress, 7);
    }

    /**
     * Starts as all bits until the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public SurveyBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Eight slots: index 0 for the root and 1 to 7 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    // The bound views are looked up once and handed on to the base constructor.
    private SurveyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to the base as rootLayout, and 0 observed fields are declared.
        super(bindingComponent, root
                , 0, (LinearLayout) bindings[5]
                , (TextView) bindings[1]
                , (RPCPagerIndicator) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (Group) bindings[2]
                , (ProgressBar) bindings[7]
                , (Button) bindings[6]
                , (ViewPager) bindings[3]);
        // Clears the root's layout tag through the base field, as this class has no separate root
        // field.
        this.rootLayout.setTag(null);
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
