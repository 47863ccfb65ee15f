/*
 * The constructor hands the binding component, root and observable slot count to ViewDataBinding,
 * then stores each view argument in the field of the same name. The view model field is public and
 * filled only through the subclass's setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.jalritix.viewmodel.NlbJalritixViewModel;

/**
 * Base binding for a list screen with a container, progress bar, recycler view and retry button.
 * Its variable is an NlbJalritixViewModel.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button retryButton;
    /**
     * Not final and null by default until a subclass assigns it.
     */
    public NlbJalritixViewModel mViewModel;

    public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout listContainer, ProgressBar progressBar, RecyclerView recyclerView,
        Button retryButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listContainer = listContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.retryButton = retryButton;
    }

    public abstract void setViewModel(@Nullable NlbJalritixViewModel viewModel);
}
