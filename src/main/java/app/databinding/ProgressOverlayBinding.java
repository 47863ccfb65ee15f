/*
 * Binds a list screen's root frame, progress bar, list container, list and retry button to a view
 * model's loading and error LiveData, and sends retry-button clicks to that model's load().
 * setViewModel and the two LiveData observers only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits under the lock, reads both values, and updates
 * only the views whose inputs changed. Loading is observed as local field 0 and error as local
 * field 1, and onFieldChange routes each back to its own dirty bit.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.points.mobile.main.ui.list.adapter.ItemClickListener;
import app.jalritix.viewmodel.NlbJalritixViewModel;
import jp.co.valvilio.pointpartner.app.R;

public class ProgressOverlayBinding extends RecyclerListBinding implements ItemClickListener.ItemClickCallback {

    /**
     * Dirty bits: 0x1 means the loading value changed, 0x2 the error value changed, 0x4 the view
     * model was replaced, and 0x8 asks for a full rebind (set by the constructor and
     * invalidateAll). Bits 0x10 to 0x800 are only set inside executeBindings to record which
     * branch each value took. The field starts as all bits, and the constructor narrows it to 0x8.
     */
    public long mDirtyFlags = -1L;

    public final FrameLayout rootFrame;
    /**
     * Click listener put on the retry button; it is given this binding as its ItemClickCallback
     * with id 1, and onItemClick is the method that interface requires.
     */
    public final android.view.View.OnClickListener mCallback17;

    public ProgressOverlayBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Maps five views: slot 0 is the root frame, and slots 1 to 4 are the list, progress bar,
        // list container and retry button handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    // The bound views are looked up once and handed on to the base constructor.
    private ProgressOverlayBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed fields, matching the local ids 0 and 1 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root
                , 2, (LinearLayout) bindings[3], (ProgressBar) bindings[2], (RecyclerView) bindings[1], (Button) bindings[4]);
        listContainer.setTag(null);
        progressBar.setTag(null);
        rootFrame = (FrameLayout) bindings[0];
        rootFrame.setTag(null);
        recyclerView.setTag(null);
        retryButton.setTag(null);
        // Stores this binding on the root view under R.id.dataBinding so it can be fetched from
        // the view later.
        root.setTag(R.id.dataBinding, this);
        // listener
        mCallback17 = new ItemClickListener(this, 1);
        // Starts with only the full-rebind bit, so the first executeBindings sets every view and
        // attaches the retry listener.
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reads mViewModel at click time, so a model set after construction is still used, and calls
     * load() only when one is set; a click before setViewModel does nothing.
     */
    @Override
    public final void onItemClick(int sourcePosition, android.view.View callbackView) {
        NlbJalritixViewModel viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        if ((viewModel) != (null)) {
            viewModelJavaLangObjectNull = true;
        }
        if (viewModelJavaLangObjectNull) {
            viewModel.load();
        }
    }

    /**
     * Example: error false and loading true give progress bar VISIBLE, list container GONE and
     * list GONE; error true gives list container VISIBLE and list GONE whatever loading is. A pass
     * that starts with no bits changes no view.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the same lock the setters use, so a change that lands
        // during this pass sets bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NlbJalritixViewModel viewModel = this.mViewModel;
        // true while the list is covered by the error view or the progress bar
        boolean recyclerViewGone = true;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        int recyclerViewVisibility = 0;
        java.lang.Boolean viewModelLoadingGetValue;
        boolean viewModelLoadingBooleanTrue;
        int progressBarVisibility;
        boolean viewModelErrorBooleanTrue;
        int listContainerVisibility;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8: the loading value, the model or everything changed, so the
            // loading LiveData is read and registered again.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                // Observes the current model's loading LiveData as local field 0; a change to it
                // comes back through onFieldChange with id 0 and sets 0x1.
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.getValue()
                    viewModelLoadingGetValue = viewModelLoading.getValue();
                } else {
                    viewModelLoadingGetValue = null;
                }
                // safeUnbox turns a null value into false, so a missing model or an unset LiveData
                // hides the progress bar.
                viewModelLoadingBooleanTrue = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);

                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelLoadingBooleanTrue) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // read viewModel.loading.getValue() ? View.VISIBLE : View.GONE
                progressBarVisibility = ((viewModelLoadingBooleanTrue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            } else {
                // Loading inputs unchanged: these defaults are not applied, because the
                // progressBar update also checks 0xd.
                progressBarVisibility = 0;
                viewModelLoadingBooleanTrue = false;
                viewModelLoadingGetValue = null;
            }

            // The error LiveData is read on every pass with any 0xf bit and registered as local
            // field 1.
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelError = null;
            if (viewModel != null) {
                // read viewModel.error
                viewModelError = viewModel.error;
            }
            updateLiveDataRegistration(1, viewModelError);

            java.lang.Boolean viewModelErrorGetValue = null;
            if (viewModelError != null) {
                // read viewModel.error.getValue()
                viewModelErrorGetValue = viewModelError.getValue();
            }
            viewModelErrorBooleanTrue = ViewDataBinding.safeUnbox(viewModelErrorGetValue);
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModelErrorBooleanTrue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelErrorBooleanTrue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read viewModel.error.getValue() ? View.VISIBLE : View.GONE
            listContainerVisibility = (((dirtyFlags & 0xeL) != 0 && !viewModelErrorBooleanTrue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        } else {
            progressBarVisibility = 0;
            viewModelErrorBooleanTrue = false;
            listContainerVisibility = 0;
            viewModelLoadingBooleanTrue = false;
            viewModelLoadingGetValue = null;
        }

        // 0x40 is set whenever error is false. When only the error bit 0x2 is dirty, loading was
        // not read above, so it is read here; otherwise the list below would use the default
        // false. Example: dirty 0x2, error now false, loading true gives true here, so the list
        // stays GONE.
        if ((dirtyFlags & 0x40L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading1;
            if (viewModel != null) {
                // read viewModel.loading
                viewModelLoading1 = viewModel.loading;
            } else {
                viewModelLoading1 = viewModelLoading;
            }
            updateLiveDataRegistration(0, viewModelLoading1);

            // read viewModel.loading.getValue()
            viewModelLoadingBooleanTrue = ViewDataBinding.safeUnbox(viewModelLoading1 != null ? viewModelLoading1.getValue() : viewModelLoadingGetValue);

            if ((dirtyFlags & 0xdL) != 0) {
                if (!viewModelLoadingBooleanTrue) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }

        // The list is hidden when error is true and otherwise follows loading, so it shows only
        // when both are false.
        if ((dirtyFlags & 0xfL) != 0) {
            if (!viewModelErrorBooleanTrue) {
                recyclerViewGone = viewModelLoadingBooleanTrue;
            }
            if ((dirtyFlags & 0xfL) != 0) {
                if (recyclerViewGone) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            // read (viewModel.error.getValue() || viewModel.loading.getValue()) ? View.GONE : View.VISIBLE
            recyclerViewVisibility = ((!recyclerViewGone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Each view is set only when one of its inputs changed: the list container on 0xe, the
        // progress bar on 0xd, and the list on any 0xf bit.
        if ((dirtyFlags & 0xeL) != 0) {
            this.listContainer.setVisibility(listContainerVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        // The retry listener is attached only on a full rebind, since it reads the model at click
        // time and does not need resetting when the model changes.
        if ((dirtyFlags & 8) != 0) {
            this.retryButton.setOnClickListener(mCallback17);
        }
    }

    /**
     * Replaces any pending bits with the full-rebind bit and schedules a pass, so every view and
     * the retry listener are set again.
     */
    @Override

    public void invalidateAll() {

        synchronized(this) {

            mDirtyFlags = 0x8L;

        }

        requestRebind();

    }


    /**
     * Only variable id 6 is accepted, and its value is cast to the view model type; any other id
     * returns false so the caller can tell the variable was not handled.
     */
    @Override

    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {

        boolean variableSet = true;

        if (6 == variableId) {

            setViewModel((NlbJalritixViewModel) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }


    /**
     * True from any change until executeBindings clears the bits.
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

    /**
     * Stores the model (null allowed) and marks 0x4 so both LiveData fields are read and
     * registered again; it then notifies property 6 before scheduling the pass.
     */
    @Override
    public void setViewModel(@androidx.annotation.Nullable NlbJalritixViewModel Variable) {

        this.mViewModel = Variable;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    /**
     * Routes a change by local field id: 0 is loading and 1 is error, and any other id returns
     * false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelError((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks 0x1 and returns true; any other fieldId marks nothing.
     */
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only fieldId 0 marks 0x2 and returns true; any other fieldId marks nothing.
     */
    private boolean onChangeViewModelError(androidx.lifecycle.MutableLiveData ViewModelError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
