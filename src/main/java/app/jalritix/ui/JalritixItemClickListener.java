/*
 * Opens a service message's link in WebViewActivity when its row is clicked, with the
 * service-messages title and a limited-access flag, then logs an analytics event carrying the
 * message's code.
 */
package app.jalritix.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import app.points.mobile.main.ui.nlb.NlbAnalytics;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public final class JalritixItemClickListener implements ServiceMessageViewHolder.OnItemClickListener {

	public final ServiceMessageAdapter owner;
	public final ViewGroup parentView;

	public JalritixItemClickListener(ServiceMessageAdapter owner, ViewGroup parentView) {
		this.owner = owner;
		this.parentView = parentView;
	}

	@Override
	public void onItemClick(View v, int position) {
		// position indexes owner.messages directly, so it must still be in range when the click
		// arrives.
		final JalritixDto dto = owner.messages.get(position);
		// A link that URLUtil rejects, such as an empty or null one, ends the click with no screen
		// opened and no event sent.
		if (!URLUtil.isValidUrl(dto.getLink())) {
			return;
		}
		// The activity is started from the adapter's context, while the title string comes from
		// the parent view's context.
		owner.context.startActivity(new Intent(owner.context, WebViewActivity.class)
				.setData(Uri.parse(dto.getLink()))
				.putExtra("rakuten.intent.extra.TITLE", parentView.getContext().getString(R.string.screen_service_messages))
				.putExtra("rakuten.intent.extra.LIMIT_ACCESS", true));
		final String scCode = dto.getScCode();
		NlbAnalytics.sendEvent("cnt.informationnumber", NlbAnalytics.Screen.JALRITIX, scCode);
	}
}
