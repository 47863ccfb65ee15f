/*
 * Holds the push-history views as final fields, each set once in the constructor from the views
 * its subclass mapped. The constructor passes the observed-field count through to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PushHistoryBindingBase extends ViewDataBinding {

    public final LinearLayout errorContainer;

    public final RecyclerView recyclerView;

    public final LinearLayout listContainer;

    public final TextView noMessageText;

    public final ProgressBar progressBar;

    public final Button retryButton;

    /**
     * localFieldCount tells ViewDataBinding how many observed fields the subclass registers;
     * PushHistoryBinding passes 0.
     */
    public PushHistoryBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout errorContainer, TextView headerText, RecyclerView recyclerView, LinearLayout listContainer
            , TextView noMessageText, ProgressBar progressBar, Button retryButton) {
        super(bindingComponent, root, localFieldCount);
        this.errorContainer = errorContainer;
        this.recyclerView = recyclerView;
        this.listContainer = listContainer;
        this.noMessageText = noMessageText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }

}
