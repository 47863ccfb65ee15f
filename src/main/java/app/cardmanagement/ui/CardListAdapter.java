package app.cardmanagement.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.databinding.CardItemBinding;
import app.promo.PromoSdk;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.cardmanagement.model.Card;

/**
 * Rows of the card list (layout_card_item). The list is the activity's own, so a reload only has to
 * refill it and call notifyDataSetChanged. A tap on a row or on its option button goes to the
 * callback.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {

    /**
     * Called with the card of the row that was tapped.
     */
    public interface CardActionCallback {
        void onCardClick(Card card);
    }

    public final List<Card> cards;
    public final CardActionCallback callback;

    public CardListAdapter(List<Card> cards, CardActionCallback callback) {
        this.cards = cards;
        this.callback = callback;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.layout_card_item, parent, false);
        return new CardViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        Card card = cards.get(position);
        holder.binding.setCard(card);
        holder.binding.cardImage.setDefaultImageResId(R.drawable.default_card);
        holder.binding.cardImage.setErrorImageResId(R.drawable.default_card);
        holder.binding.cardImage.setImageUrl(card.getImagePath(), PromoSdk.instance.getImageLoader());
        View.OnClickListener clickListener = view -> callback.onCardClick(card);
        holder.binding.getRoot().setOnClickListener(clickListener);
        holder.binding.cardOptionButton.setOnClickListener(clickListener);
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final CardItemBinding binding;

        public CardViewHolder(CardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
