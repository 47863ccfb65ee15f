package app.cardmanagement.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jp.co.valvilio.pointpartner.app.R;
import app.cardmanagement.presenter.CardListPresenter;
import app.cardmanagement.presenter.CardViewModelFactory;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import app.databinding.CardListItemBaseBinding;
import app.promo.PromoSdk;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Shows a card's image and a cancel button in a bottom sheet. onCreateView inflates the data-bound
 * layout, gets the card presenter from this fragment's own view model store through the shared
 * factory, and binds it to the layout. onViewCreated runs afterwards and relies on that presenter.
 * It reads the presenter's card to load the image through the promo image loader, then wires the
 * cancel button to a listener that holds this fragment.
 */
public class CardOptionFragment extends BottomSheetDialogFragment {
   public CardListItemBaseBinding binding;
   public CardListPresenter viewModel;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (CardListItemBaseBinding)DataBindingUtil.inflate(inflater, R.layout.layout_card_option_overlay, container, false);
      this.viewModel = this.getCardListPresenter();
      this.binding.setViewModel(this.viewModel);
      return this.binding.getRoot();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The presenter's card must already be non-null here, because its image path is read
      // directly.
      Card card = this.viewModel.card;
      // The default and error images are the same drawable, so a card with no image looks the same
      // as one whose image fails to load.
      this.binding.cardUpdateOverlayImage.setDefaultImageResId(R.drawable.default_card);
      this.binding.cardUpdateOverlayImage.setErrorImageResId(R.drawable.default_card);
      this.binding.cardUpdateOverlayImage.setImageUrl(card.getImagePath(), PromoSdk.instance.getImageLoader());
      this.binding.cardUpdateOverlayCancel.setOnClickListener(new CardOptionCancelListener(this));
   }

   // Looks up the view model in this fragment's store under the default key, creating it if needed.
   private CardListPresenter getCardListPresenter() {
      ViewModelProvider.Factory factory = CardViewModelFactory.getInstance();
      ViewModelStore vmStore = this.getViewModelStore();
      return new ViewModelProvider(vmStore, factory).get(CardListPresenter.class);
   }
}
