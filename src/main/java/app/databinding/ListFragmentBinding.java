/*
 * Holds the card list screen's RecyclerView and its CardListPresenter variable, leaving the
 * setting of that presenter to a subclass. The constructor also receives the bottom LinearLayout
 * but keeps no reference to it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.cardmanagement.presenter.CardListPresenter;

public abstract class ListFragmentBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  public CardListPresenter mViewModel;

  public ListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardListBottom, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable CardListPresenter viewModel);
}
