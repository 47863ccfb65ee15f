/*
 * Maps a push list error row without binding any data to it: the root layout, the title and the
 * retry button. A dirty flag is kept only for the binding lifecycle. executeBindings just clears
 * that flag, so the row's text and button come from the layout alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import jp.co.valvilio.pointpartner.app.R;

public class PushErrorListItemBinding //NOPMD//
        extends PushErrorListBaseBinding {     //NOPMD//

    public static final SparseIntArray VIEW_IDS; //NOPMD//

    public long mDirtyFlags = -1; //NOPMD//

    public PushErrorListItemBinding(DataBindingComponent bindingComponent,
                                    View root) {
        // Three slots: the root sits at 0, and VIEW_IDS places the title and the retry button at 1
        // and 2.
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 3, null, VIEW_IDS));
    }

    private PushErrorListItemBinding(DataBindingComponent bindingComponent,
                                     View root, Object[] boundValues) {
        super(
                bindingComponent, root, 0,  //NOPMD//
                (Button) boundValues[2],
                (ConstraintLayout) boundValues[0],
                (TextView) boundValues[1]);

        super.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {     //NOPMD//
            // Setting 0b10 asks for one first pass; after that pass hasPendingBindings returns
            // false.
            mDirtyFlags = 0b10;
        }
        requestRebind();  //NOPMD//
    }

    @Override  //NOPMD//
    public void executeBindings() {
        synchronized(this) {    //NOPMD//
            this.mDirtyFlags = 0;
        }
    }

    @Override   //NOPMD//
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

            mDirtyFlags = 0b10;

        }

        requestRebind();

    }


    @Override

    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {

        // Returns true for any id and stores nothing, because the class has no variable field to
        // store a value in.
        boolean variableSet = true;

        return variableSet;

    }


    @Override    //NOPMD//
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    static {
        // These indices must match the casts in the private constructor: slot 1 as a TextView and
        // slot 2 as a Button.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.push_item_title, 1);
        VIEW_IDS.put(R.id.btn_err_push_list_agein, 2);
    }

}
