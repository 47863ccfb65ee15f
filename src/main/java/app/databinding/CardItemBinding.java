/*
 * Declares the view-holding side of a card list row binding: it keeps references to the row's
 * image, name, status, number, option button and start-date views, plus the card being shown, and
 * leaves the copying of card values into those views to a subclass through setCard.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;

import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;

public abstract class CardItemBinding extends ViewDataBinding {
  public static final int NONE = 0;

  @NonNull
  public final NetworkImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardDisplayStatus;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final ImageView cardOptionButton;

  @NonNull
  public final TextView startDate;

  @Bindable
  public Card mCard;

  /**
   * Receives every view the subclass located but stores only six of them; the image container and
   * the row's RelativeLayout are passed in and not kept, so nothing in this class can reach them
   * later.
   */
  public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NetworkImageView cardImage, FrameLayout cardImageContainer, TextView cardName,
      TextView cardDisplayStatus, TextView cardNumber, ImageView cardOptionButton,
      TextView startDate, RelativeLayout layoutCardListItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.cardDisplayStatus = cardDisplayStatus;
    this.cardNumber = cardNumber;
    this.cardOptionButton = cardOptionButton;
    this.startDate = startDate;
  }

  public abstract void setCard(@Nullable Card card);
}
