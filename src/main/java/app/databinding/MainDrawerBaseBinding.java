/*
 * Holds the main screen's drawer layout, its navigation view, the toolbar and the action bar title
 * text. The frame layout for fragments is passed to the constructor but not kept as a field.
 * setViewModel takes a TabViewModel and is left to the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.points.mobile.main.ui.nlb.TabViewModel;

public abstract class MainDrawerBaseBinding
        extends ViewDataBinding {     //NOPMD//
    @NonNull
    public final TextView actionBarTitle;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView drawerNavigation;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Four of the five views are stored as given; nothing is tagged, bound or listened to here.
     */
    public MainDrawerBaseBinding(Object _bindingComponent,
                              View _root, int _localFieldCount,
                              TextView actionBarTitle, DrawerLayout drawerLayout,
                              NavigationView drawerNavigation, FrameLayout fragmentContainer,
                              Toolbar toolbar) {
        super(_bindingComponent,
                _root, _localFieldCount);

        this.actionBarTitle = actionBarTitle;
        this.drawerLayout = drawerLayout;
        this.drawerNavigation = drawerNavigation;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel (@Nullable TabViewModel viewModel);

}
