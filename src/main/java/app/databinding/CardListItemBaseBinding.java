/*
 * Holds the two overlay views that a card list row binding keeps, the cancel text and the network
 * image, plus the presenter the row reads from. CardListItemBinding implements setViewModel by
 * storing the presenter and scheduling a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;

import app.cardmanagement.presenter.CardListPresenter;

public abstract class CardListItemBaseBinding
        extends ViewDataBinding {
    /**
     * Read afresh on each binding pass and on each click, so replacing it needs setViewModel to
     * get the views redrawn.
     */
    @Nullable
    public CardListPresenter viewModel;
    @NonNull
    public final TextView cardUpdateOverlayCancel;
    @NonNull
    public final NetworkImageView cardUpdateOverlayImage;

    public CardListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cardUpdateOverlayCancel, NetworkImageView cardUpdateOverlayImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardUpdateOverlayCancel = cardUpdateOverlayCancel;
        this.cardUpdateOverlayImage = cardUpdateOverlayImage;
    }

    public abstract void setViewModel (@Nullable CardListPresenter viewModel);

}
