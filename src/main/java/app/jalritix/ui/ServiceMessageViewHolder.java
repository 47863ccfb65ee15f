package app.jalritix.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.valvilio.pointpartner.app.R;

/**
 * ViewHolder for a service message item.
 */
public class ServiceMessageViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public final OnItemClickListener listener;

    public final View divider;

    public final TextView messageText;

    public ServiceMessageViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.messageText = itemView.findViewById(R.id.service_message_message);
        this.divider = itemView.findViewById(R.id.service_message_divider);
        itemView.setOnClickListener(this);
        this.listener = listener;
        itemView.setTag(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        listener.onItemClick(view, position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
