/*
 * Wires the card list screen's inner LinearLayout to its presenter. The binding itself implements
 * the click callback and is handed to the Listener it builds; onClick reads the current mViewModel
 * and calls onAddCardClicked(false). Because the presenter is looked up at click time, setting a
 * new one needs no rebind of the listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.cardmanagement.presenter.CardListPresenter;

import jp.co.valvilio.pointpartner.app.R;

@SuppressWarnings("unchecked")
public class ListFragmentBindingImpl extends ListFragmentBinding implements com.example.points.client.app.binding.callback.Listener.ClickCallback {

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Gives the RecyclerView slot 2 and the bottom layout slot 3 in the four-slot array, after the
    // tagged root and inner layout at 0 and 1.
    sViewsWithIds.put(R.id.recyclerview, 2);
    sViewsWithIds.put(R.id.card_list_bottom, 3);
  }

  // views
  @NonNull
  public final androidx.core.widget.NestedScrollView mboundView0;
  @NonNull
  public final android.widget.LinearLayout mboundView1;
  @Nullable
  public final android.view.View.OnClickListener mCallback1;

  public ListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private ListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    // listeners
    mCallback1 = new com.example.points.client.app.binding.callback.Listener(this, 1);
    invalidateAll();
  }

  @Override
  public final void onClick(int sourceId, View view) {
    CardListPresenter viewModel = mViewModel;
    // With no presenter set, a click does nothing.
    if (viewModel != null) {
      viewModel.onAddCardClicked(false);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 6 is known; it goes to setViewModel, and any other id returns false.
    if (6 == variableId) {
      setViewModel((app.cardmanagement.presenter.CardListPresenter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

    @Override
    public void setViewModel(@Nullable app.cardmanagement.presenter.CardListPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
        // The listener is attached only on a full rebind (bit 0x2); setViewModel sets only 0x1 and
        // does not reattach it, which is enough because onClick reads the presenter on each click.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
