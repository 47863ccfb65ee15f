package app.jalritix.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.points.mobile.main.ui.nlb.NlbUtils;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class ServiceMessageClickListener implements ServiceMessageViewHolder.OnItemClickListener {
    public final ServiceMessageListAdapter adapter;

    public final ViewGroup parentGroup;

    public ServiceMessageClickListener(@NonNull final ServiceMessageListAdapter adapter, @NonNull ViewGroup parentGroup) {
        this.adapter = adapter;
        this.parentGroup = parentGroup;
    }

    @Override
    public void onItemClick(View view, int position) {
        JalritixDto messageDto = adapter.messages.get(position);

        if (!URLUtil.isValidUrl(messageDto.getLink())) {
            return;
        }

        Intent intent =
                new Intent(adapter.context, WebViewActivity.class).setData(Uri.parse(messageDto.getLink()))
                        .putExtra("rakuten.intent.extra.TITLE", parentGroup.getContext().getString(R.string.screen_service_messages));

        Context context = adapter.context;

        if (context instanceof ServiceMessageActivity) {
            intent.putExtra("from_open_service_message", context.getClass().toString());
        }

        adapter.context.startActivity(intent);

        // Send NLB
        String scCode = messageDto.getScCode();
        if (!TextUtils.isEmpty(scCode)) {
            NlbUtils.sendInfoListEvent("cnt.informationnumber", scCode);
        }
    }
}
