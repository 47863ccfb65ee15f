/*
 * Binds one card list row to a CardListPresenter: it shows the card's name, a pause or resume
 * button and a delete button, and turns taps on those buttons into option codes on the presenter.
 * setViewModel and invalidateAll set bits in dirtyFlags and call requestRebind. executeBindings
 * later takes and clears those bits in one synchronized step and redraws only what they cover.
 * Texts and visibilities follow bit 0b10 or 0b100, while the click listeners are attached only on
 * a full rebind (0b100). Both listeners are ItemClickListener objects that call back into
 * onItemClick, with id 1 for pause or resume and 2 for delete.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;

import androidx.databinding.DataBindingComponent;
import jp.co.valvilio.pointpartner.app.R;
import app.cardmanagement.presenter.CardListPresenter;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import app.points.mobile.main.ui.list.adapter.ItemClickListener;

public class CardListItemBinding //NOPMD//
        extends CardListItemBaseBinding //NOPMD//
        implements ItemClickListener.ItemClickCallback {     //NOPMD//
    public static final SparseIntArray VIEW_IDS; //NOPMD//

    @NonNull
    public final View divider;
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final TextView pauseResumeButton;
    @NonNull
    public final TextView cardNameText;
    @NonNull
    public final LinearLayout rootLayout;

    // Event Listener
    public final View.OnClickListener deleteListener;
    public final View.OnClickListener pauseResumeListener;

    /**
     * Bit 0b10 means the presenter was replaced and bit 0b100 means a full rebind. The constructor
     * replaces the starting -1 with 0b100. Higher bits are only ever set on the local copy inside
     * executeBindings and are never stored back.
     */
    public long dirtyFlags = -1;

    /**
     * mapBindings fills an array of 7 view slots from root. VIEW_IDS places the overlay image at 5
     * and the cancel text at 6 by id, and the other slots hold the row's remaining bound views.
     */
    public CardListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root,
                7, null, VIEW_IDS));
    }

    /**
     * Each slot is cast to the view type it must hold, so a layout with a different slot order
     * fails here with a ClassCastException.
     */
    private CardListItemBinding(DataBindingComponent bindingComponent, View root, Object[] binding) {
        super(bindingComponent, root, 0, (TextView) binding[6], (NetworkImageView) binding[5]);

        this.rootLayout = (LinearLayout) binding[0];
        this.rootLayout.setTag(null);
        this.cardNameText = (TextView) binding[1];
        this.cardNameText.setTag(null);
        this.pauseResumeButton = (TextView) binding[2];
        this.pauseResumeButton.setTag(null);
        this.divider = (View) binding[3];
        this.divider.setTag(null);
        this.deleteButton = (TextView) binding[4];
        this.deleteButton.setTag(null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding find it again
        // from the row's root view.
        root.setTag(R.id.dataBinding, this);

        // These ids are the cases onItemClick switches on: 2 means delete, 1 means pause or
        // resume.
        this.deleteListener = new ItemClickListener(CardListItemBinding.this,2);
        this.pauseResumeListener = new ItemClickListener(CardListItemBinding.this,1);

        // The listeners must exist before this first rebind is requested, because the full-rebind
        // bit attaches them to the buttons in executeBindings.
        synchronized (this) {
            dirtyFlags = 0b100;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset happen under the lock, so a setViewModel call made while this pass
        // runs keeps its bit for the next pass instead of being wiped.
        synchronized(this) {     //NOPMD//
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CardListPresenter viewModel = this.viewModel;
        // Either a new presenter or a full rebind makes every text and visibility below recompute.
        long dirtyViewModel = dirtyFlags & 0b110L;
        Card card = null;
        boolean pausable;
        int deleteVisibility;
        String pauseResumeText;
        boolean deletable;
        String cardName;
        if (dirtyViewModel != 0) {     //NOPMD//
            // A null presenter or a null card falls through to a null name and both flags false.
            // The row then hides the delete button, the pause button and the divider, and the
            // pause button's text is the resume string.
            if (viewModel != null) {
                card = viewModel.card;
            } else {
                card = null;
            }
            if (card != null) {
                deletable = card.isDeletable();
                pausable = card.isPausable();
                cardName = card.getCardName();
            } else {
                cardName = null;
                deletable = false;
                pausable = false;
            }

            if (dirtyViewModel != 0) {
                if (deletable) {
                    dirtyFlags |= 0x40L | 0x1000L;
                } else {
                    dirtyFlags |= 0x20L | 0x800L;
                }
            }

            // Inside this branch the mask 0x1006 always matches, so a card that is not pausable
            // always sets 0x8, and that bit is what makes the restartable check below read the
            // card.
            if ((dirtyFlags & 0x1006L) != 0) {
                if (pausable) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if ((dirtyFlags & 0b110L) != 0) {
                if (pausable) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // Example: a deletable card that is not pausable gets delete VISIBLE and the resume
            // string; a pausable card gets the suspend string.
            deleteVisibility = deletable ? View.VISIBLE : View.GONE;
            pauseResumeText = pausable
                    ? this.pauseResumeButton.getResources().getString(R.string.card_management_suspend)
                    : this.pauseResumeButton.getResources().getString(R.string.card_management_resume);
        } else {
            // Without bits 0b110 nothing is redrawn, so these placeholder values never reach a
            // view.
            pauseResumeText = null;
            cardName = null;
            deletable = false;
            deleteVisibility = 0;
            pausable = false;
        }

        boolean restartable;
        // Restartable is only read for a card that is not pausable, because a pausable card shows
        // the button anyway.
        if ((dirtyFlags & 0x8L) != 0) {
            if (viewModel != null) {     //NOPMD//
                card = viewModel.card;
            }
            if (card != null) {
                restartable = card.isRestartable();
            } else {
                restartable = false;
            }
        } else {
            restartable = false;
        }

        int pauseResumeVisibility;
        int dividerVisibility;
        if ((dirtyFlags & 0x1006L) != 0) {
            // the pause/resume button shows for a pausable or a restartable card
            if (pausable) {
                restartable = true;
            }
            if ((dirtyFlags & 0b110L) != 0) {
                if (restartable) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            long dirtyVisibility = dirtyFlags & 0b110L;
            if (dirtyVisibility != 0) {
                pauseResumeVisibility = restartable ? View.VISIBLE : View.GONE;
                // the divider shows only when the delete button shows as well
                if (!deletable) {
                    restartable = false;
                }
                if (dirtyVisibility != 0) {
                    if (restartable) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                // Example: a deletable, restartable card that is not pausable shows both the pause
                // button and the divider. The same card when not deletable shows the pause button,
                // but the divider is GONE.
                dividerVisibility = restartable ? View.VISIBLE : View.GONE;
            } else {
                dividerVisibility = 0;
                pauseResumeVisibility = 0;
            }
        } else {
            dividerVisibility = 0;
            pauseResumeVisibility = 0;
        }

        // All five view updates share one condition, so a presenter change always rewrites the
        // name, the button text and the three visibilities together.
        if ((dirtyFlags & 0b110L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNameText, cardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pauseResumeButton, pauseResumeText);
            this.pauseResumeButton.setVisibility(pauseResumeVisibility);
            this.divider.setVisibility(dividerVisibility);
            this.deleteButton.setVisibility(deleteVisibility);
        }

        // setViewModel sets only 0b10, so the listeners are attached only from the constructor or
        // invalidateAll. They read the current presenter at click time, so they need no
        // reattaching when it changes.
        if ((dirtyFlags & 0b100) != 0) {
            // onClick(View.OnClickListener)
            this.pauseResumeButton.setOnClickListener(this.pauseResumeListener);
            // onClick(View.OnClickListener)
            this.deleteButton.setOnClickListener(this.deleteListener);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registers no observable fields (its local field count is 0), so there is
        // never a change to report.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the flags with 0b100 alone is enough, since that bit covers every update
            // and listener in executeBindings.
            dirtyFlags = 0b100;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is accepted, and its value must be a CardListPresenter or null or the
        // cast throws. Any other id returns false, so the caller learns the variable was not
        // bound.
        if (6 == variableId) {
            setViewModel((CardListPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // True from construction until the first executeBindings, and again after each
            // setViewModel or invalidateAll until the next pass runs.
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onItemClick(int id, View v) {
        // localize variables for thread safety
        CardListPresenter viewModel = this.viewModel;
        boolean viewModelJCard = false;

        // Id 1 sends option 1 for a pausable card and 2 otherwise; for example, a restartable card
        // that is not pausable sends 2. Id 2 always sends 3. With no presenter, or for id 1 with
        // no card, the tap does nothing.
        switch (id) {
            case 1: {
                // viewModel != null
                viewModelJCard = (viewModel != null);
                if (viewModelJCard) {
                    Card card = viewModel.card;
                    // card != null
                    if (card != null) {
                        if (card.isPausable()) {
                            viewModel.onCardOptionSelected(1);
                        } else {
                            viewModel.onCardOptionSelected(2);
                        }
                    }
                }
                break;
            }

            case 2: {
                // viewModel != null
                viewModelJCard = (viewModel != null);
                if (viewModelJCard) {
                    viewModel.onCardOptionSelected(3);
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(@Nullable CardListPresenter viewModel) {
        // Only bit 0b10 is set, so texts and visibilities are redrawn on the next pass while the
        // listeners stay as they are. notifyPropertyChanged(6) reports to observers of this
        // binding that the variable with id 6 changed.
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 0b10;
        }
        notifyPropertyChanged(6);
        requestRebind();
    }

    static {
        // Only the two overlay views are found by id. Slots 5 and 6 here must match the casts in
        // the private constructor.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.card_update_overlay_image, 5);
        VIEW_IDS.put(R.id.card_update_overlay_cancel, 6);
    }

}
