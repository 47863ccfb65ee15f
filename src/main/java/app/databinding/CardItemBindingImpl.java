/*
 * Fills one card list row from a Card object. setCard or invalidateAll marks a bit in mDirtyFlags
 * and asks for a rebind; executeBindings later takes and clears those bits under the object's
 * lock, reads the card's name, status, number and creation date, and writes text and visibility
 * into the row's views. Bit 0x1 means the card changed and bit 0x2 means every binding must be
 * redone, so the guard 0x3 covers both.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.valvilio.pointpartner.app.R;

@SuppressWarnings("unchecked")
public class CardItemBindingImpl extends CardItemBinding {

  /**
   * Maps layout view ids to slots in the bindings array for views that carry no binding
   * expression; slots 5 to 8 sit after the tagged views in slots 0 to 4, and mapBindings fills all
   * nine.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_card_list_item, 5);
    sViewsWithIds.put(R.id.card_image_container, 6);
    sViewsWithIds.put(R.id.card_image, 7);
    sViewsWithIds.put(R.id.card_option_button, 8);
  }

  // views
  @NonNull
  public final androidx.cardview.widget.CardView mboundView0;

  public CardItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  /**
   * Casts each slot to its view type in the order the superclass constructor expects; a layout
   * whose slot numbers disagree fails here with a ClassCastException.
   */
  private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.android.volley.toolbox.NetworkImageView) bindings[7]
        , (android.widget.FrameLayout) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        );
    this.cardName.setTag(null);
    this.cardDisplayStatus.setTag(null);
    this.cardNumber.setTag(null);
    this.startDate.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view under R.id.dataBinding, so code holding only the root
    // can get the binding back.
    root.setTag(R.id.dataBinding, this);
    // Starts with every binding pending, so the first executeBindings fills all views even if
    // setCard is never called.
    invalidateAll();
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
    if (1 == variableId) {
      setCard((jp.co.valvilio.pointpartner.app.cardmanagement.model.Card) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

    @Override
    public void setCard(@Nullable jp.co.valvilio.pointpartner.app.cardmanagement.model.Card Card) {
        this.mCard = Card;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Snapshots and resets the flags under the lock, so a setter called while views are being
    // written marks a fresh rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int cardCardDisplayStatusVisibility = 0;
    java.lang.String cardCardStatus = null;
    java.lang.String cardCardName = null;
    jp.co.valvilio.pointpartner.app.cardmanagement.model.Card Card = mCard;
    java.lang.String cardCardDisplayStatus = null;
    boolean cardCardStatusEquals2 = false;
    java.lang.String cardCreationDate = null;
    java.lang.String cardCardNumber = null;
    java.lang.String cardManagementStartDateToUseTitleCardCreationDate = null;
    java.lang.String cardManagementCardNumberTitleCardCardNumber = null;

    if ((dirtyFlags & 0x3L) != 0) {
                if (Card != null) {
                    // read Card.cardName
                    cardCardName = Card.getCardName();
                    // read Card.cardDisplayStatus
                    cardCardDisplayStatus = Card.getCardDisplayStatus();
                    // read Card.cardStatus
                    cardCardStatus = Card.getCardStatus();
                    // read Card.creationDate
                    cardCreationDate = Card.getCreationDate();
                    // read Card.cardNumber
                    cardCardNumber = Card.getCardNumber();
                }

                // read Card.cardStatus.equals("02")
                cardCardStatusEquals2 = (cardCardStatus != null) ? (cardCardStatus.equals("02")) : false;
                // Bits 0x4 and 0x8 record which side of the status check was taken; they live only
                // in the local copy and are not stored back.
                if((dirtyFlags & 0x3L) != 0) {
                    if(cardCardStatusEquals2) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // The title strings are formatted even when the card is null, with a null argument
                // in place of the date or number.
                cardManagementStartDateToUseTitleCardCreationDate = startDate.getResources().getString(R.string.card_management_start_date_to_use_title, cardCreationDate);
                cardManagementCardNumberTitleCardCardNumber = cardNumber.getResources().getString(R.string.card_management_card_number_title, cardCardNumber);
                // read Card.cardStatus.equals("02") ? View.GONE : View.VISIBLE
                cardCardDisplayStatusVisibility = ((cardCardStatusEquals2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: a card whose cardStatus is "02" hides the status view with GONE; any other
        // status, or a null card, shows it with VISIBLE. All five view writes happen only when bit
        // 0x1 or 0x2 was set.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardName, cardCardName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardDisplayStatus, cardCardDisplayStatus);
            this.cardDisplayStatus.setVisibility(cardCardDisplayStatusVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardNumber, cardManagementCardNumberTitleCardCardNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, cardManagementStartDateToUseTitleCardCreationDate);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
