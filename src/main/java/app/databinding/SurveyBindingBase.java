/*
 * Holds the survey views as final fields, including the root layout, the group that gathers the
 * list views, the view pager and its indicator. Each is set once in the constructor from the
 * subclass's mapped bindings, and the observed-field count goes through to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.app.jalritix.view.RPCPagerIndicator;

public abstract class SurveyBindingBase extends ViewDataBinding {

    public final LinearLayout errorContainer;

    public final RPCPagerIndicator indicator;

    public final ConstraintLayout rootLayout;

    public final Group listGroup;

    public final ProgressBar progressBar;

    public final Button retryButton;

    public final ViewPager viewPager;

    /**
     * localFieldCount tells ViewDataBinding how many observed fields the subclass registers;
     * SurveyBinding passes 0 and supplies rootLayout from slot 0.
     */
    public SurveyBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout errorContainer, TextView headerText, RPCPagerIndicator indicator, ConstraintLayout rootLayout
            , Group listGroup, ProgressBar progressBar, Button retryButton, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.errorContainer = errorContainer;
        this.indicator = indicator;
        this.rootLayout = rootLayout;
        this.listGroup = listGroup;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.viewPager = viewPager;
    }

}
