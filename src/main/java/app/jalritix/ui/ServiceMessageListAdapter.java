package app.jalritix.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;

public class ServiceMessageListAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<JalritixDto> messages;

    public ServiceMessageListAdapter(Context context, List<JalritixDto> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceMessageViewHolder serviceMessageViewHolder = (ServiceMessageViewHolder) holder;

        JalritixDto itemDto = this.messages.get(position);

        if (itemDto != null) {
            serviceMessageViewHolder.messageText.setText(itemDto.getTitle());
            serviceMessageViewHolder.messageText.setVisibility(View.VISIBLE);
        }

        if (position == getItemCount() - 1) {
            serviceMessageViewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            serviceMessageViewHolder.divider.setVisibility(View.VISIBLE);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_service_message_item, null);

        return new ServiceMessageViewHolder(v, new ServiceMessageClickListener(this, parent));
    }
}
