package app.cardmanagement.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.valvilio.pointpartner.app.R;
import app.cardmanagement.presenter.CardListPresenter;
import app.cardmanagement.presenter.CardViewModelFactory;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;
import app.databinding.CardListItemBaseBinding;
import app.promo.PromoSdk;

/**
 * Options overlay for the card held by this fragment's CardListPresenter. It shows the card image
 * and a cancel button.
 */
public class CardOptionFragment extends e.b.a.e.g.c_2 {
   public CardListItemBaseBinding binding;
   public CardListPresenter viewModel;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (CardListItemBaseBinding)c.l.f_2.c(inflater, R.layout.layout_card_option_overlay, container, false);
      // Must run before setViewModel and before onViewCreated, which reads viewModel.card.
      this.viewModel = this.getCardListPresenter();
      this.binding.setViewModel(this.viewModel);
      return this.binding.k;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // card is used without a null check, so the presenter must already hold a card when the view
      // is created.
      Card card = this.viewModel.card;
      // The default image also serves as the error image, so a missing or failed image path shows
      // the same placeholder.
      this.binding.overlayImage.setDefaultImageResId(R.drawable.default_card);
      this.binding.overlayImage.setErrorImageResId(R.drawable.default_card);
      this.binding.overlayImage.c(card.getImagePath(), PromoSdk.instance.getImageLoader());
      this.binding.cancelButton.setOnClickListener(new CardOptionCancelListener(this));
   }

   // Looks up the view model in this fragment's store under the default key, creating it if needed.
   private CardListPresenter getCardListPresenter() {
      c.r.g0.b_2 factory = CardViewModelFactory.getInstance();
      c.r.h0 vmStore = this.getViewModelStore();
      String canonicalName = CardListPresenter.class.getCanonicalName();
      // getCanonicalName returns null for local and anonymous classes, so no stable key can be
      // built for them.
      if (canonicalName == null) {
         throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
      } else {
         // Follows the androidx default-key format, so an instance stored under the default key is
         // found here.
         String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
         c.r.e0 viewModel = vmStore.a.get(key);
         if (!CardListPresenter.class.isInstance(viewModel)) {
            if (factory instanceof c.r.g0.c_2) {
               viewModel = ((c.r.g0.c_2)factory).c(key, CardListPresenter.class);
            } else {
               viewModel = factory.a(CardListPresenter.class);
            }

            // Replacing an entry clears the previous view model so it can release its work.
            c.r.e0 oldViewModel = vmStore.a.put(key, viewModel);
            if (oldViewModel != null) {
               oldViewModel.onCleared();
            }
         } else if (factory instanceof c.r.g0.e_2) {
            ((c.r.g0.e_2)factory).b(viewModel);
         }

         return (CardListPresenter)viewModel;
      }
   }
}
