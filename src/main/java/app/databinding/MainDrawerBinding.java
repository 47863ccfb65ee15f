/*
 * Maps the main drawer layout without binding any data to it: the drawer, toolbar, title, fragment
 * container and navigation view. A dirty flag is kept only so the binding lifecycle works.
 * executeBindings just clears that flag and setViewModel stores nothing, so the TabViewModel has
 * no effect on the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.databinding.DataBindingComponent;
import jp.co.valvilio.pointpartner.app.R;
import app.points.mobile.main.ui.nlb.TabViewModel;

public class MainDrawerBinding //NOPMD//
        extends MainDrawerBaseBinding {     //NOPMD//
    public static final SparseIntArray VIEW_IDS; //NOPMD//

    public long dirtyFlags = -1;

    public MainDrawerBinding(DataBindingComponent bindingComponent,
                             View root) {
        // Five slots: the drawer layout sits at 0, and VIEW_IDS places the toolbar, title,
        // fragment container and navigation view at 1 to 4.
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 5, null, VIEW_IDS));
    }

    private MainDrawerBinding(DataBindingComponent bindingComponent,
                              View root, Object[] boundValues) {
        super(
                bindingComponent, root, 0,
                (TextView) boundValues[2],
                (DrawerLayout) boundValues[0],
                (NavigationView) boundValues[4],
                (FrameLayout) boundValues[3],
                (Toolbar) boundValues[1]);
        this.drawerLayout.setTag(null);
        View view = root;
        view.setTag(R.id.dataBinding, this);
        synchronized (this) {     //NOPMD//
            dirtyFlags = 0b10;  //NOPMD//
        }
        requestRebind();  //NOPMD//

    }

    @Override   //NOPMD//
    public void executeBindings() {
        // Nothing is bound; clearing the flag is what lets hasPendingBindings return false after
        // the first pass.
        synchronized(this) {    //NOPMD//
            this.dirtyFlags = 0;
        }
    }

    @Override    //NOPMD//
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override

    public void invalidateAll() {

        synchronized(this) {

            dirtyFlags = 0b10;

        }

        requestRebind();

    }


    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // Any id other than 6 returns false; for id 6, a value that is not a TabViewModel makes
        // the cast throw.
        if (6 == variableId) {

            setViewModel((TabViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }


    @Override    //NOPMD//
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override   //NOPMD//
    public void setViewModel(@Nullable TabViewModel viewModel) {}

    static {
        // These indices must match the casts in the private constructor, for example slot 4 as a
        // NavigationView.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.toolbar, 1);
        VIEW_IDS.put(R.id.action_bar_title, 2);
        VIEW_IDS.put(R.id.fragment_container, 3);
        VIEW_IDS.put(R.id.drawer_navigation, 4);
    }

}
