package app.jalritix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemDividerBaseBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularPushHistoryDao;
import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryData;
import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryDto;

public class PushHistoryAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<PushHistoryDto> items;

    @Nullable
    public IRegularPushHistoryDao.ISetPushHistory historyListener;

    public PushHistoryData pushHistoryData;

    public PushHistoryAdapter(Context context, List<PushHistoryDto> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        if (Objects.equals(pushHistoryData.getStatus(), PushHistoryData.Status.SUCCESS)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushHistoryViewHolder pushHistoryViewHolder = (PushHistoryViewHolder) holder;

        if (pushHistoryViewHolder.binding == null || position < 0) {
            return;
        }

        PushHistoryDto itemDto = this.items.get(position);

        if (itemDto != null && (itemDto.getTitle() == null)) {
            pushHistoryViewHolder.dto = itemDto;

            String message = itemDto.getMessage();

            pushHistoryViewHolder.binding.secondaryText.setText(message);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            String date = sdf.format(new Date(itemDto.getRegisterDate()));

            pushHistoryViewHolder.binding.primaryText.setText(date);

            if (Objects.equals(itemDto.getStatus(), app.push.sdk.android.core.history.PushStatus.UNREAD)) {
                pushHistoryViewHolder.binding.divider.setVisibility(View.VISIBLE);
            } else {
                pushHistoryViewHolder.binding.divider.setVisibility(View.INVISIBLE);
            }
        } else {
            pushHistoryViewHolder.binding.secondaryText.setText(itemDto.getTitle());
            pushHistoryViewHolder.binding.primaryText.setText("");
            pushHistoryViewHolder.binding.divider.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ItemDividerBaseBinding itemDividerBaseBinding = ItemDividerBaseBinding.inflate(inflater);

        PushHistoryViewHolder viewHolder =
                new PushHistoryViewHolder(itemDividerBaseBinding);

        return viewHolder;
    }

    /**
     * ViewHolder for the push notification item view.
     */
    public class PushHistoryViewHolder extends RecyclerView.ViewHolder {

        public ItemDividerBaseBinding binding;

        public PushHistoryDto dto;

        public final PushHistoryAdapter adapter = PushHistoryAdapter.this;

        public PushHistoryViewHolder(final ItemDividerBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.container.setOnClickListener(new PushHistoryClickListener(this));
        }
    }
}
