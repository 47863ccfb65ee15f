/*
 * Holds the service-message views as final fields, each set once in the constructor and taken from
 * the subclass's mapped bindings. The observed-field count is passed through to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ServiceMessageBindingBase extends ViewDataBinding {

    public final LinearLayout errorContainer;

    public final TextView noMessageText;

    public final ProgressBar progressBar;

    public final Button retryButton;

    public final RecyclerView serviceMessageList;

    /**
     * localFieldCount tells ViewDataBinding how many observed fields the subclass registers;
     * ServiceMessageBinding passes 0.
     */
    public ServiceMessageBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout errorContainer, TextView headerText, TextView noMessageText, ProgressBar progressBar
            , Button retryButton, RecyclerView serviceMessageList) {
        super(bindingComponent, root, localFieldCount);
        this.errorContainer = errorContainer;
        this.noMessageText = noMessageText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.serviceMessageList = serviceMessageList;
    }

}
