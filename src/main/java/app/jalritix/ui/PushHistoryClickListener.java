/*
 * Handles a click on a push-history row. It logs the request id and, for an unread push, calls
 * fetchRegularSetPushHistoryData through a new RegularPushHistoryDaoImpl, then opens a
 * destination. The destination is chosen in this order: a non-empty URL opens WebViewActivity, a
 * landing page with the card-app prefix is opened as an app link, and otherwise the other-landing
 * value picks a screen, with the splash screen as the default.
 */
package app.jalritix.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import java.util.Objects;

import com.android.volley.RequestQueue;

import app.points.mobile.main.ui.nlb.NlbUtils;
import app.nav.NavigationTab;
import app.alvitia.AlviTiaActivity;
import app.push.sdk.android.core.history.PushStatus;
import app.promo.PromoSdk;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularPushHistoryDaoImpl;
import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryDto;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import jp.co.valvilio.pointpartner.app.ui.launch.SplashScreenActivity;
import jp.co.valvilio.pointpartner.app.ui.settings.SettingsActivity;
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopWebViewActivity;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public final class PushHistoryClickListener implements View.OnClickListener {

	public final PushHistoryAdapter.PushHistoryViewHolder holder;

	public PushHistoryClickListener(PushHistoryAdapter.PushHistoryViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		final PushHistoryDto dto = holder.dto;
		// A holder that is not yet bound to a DTO ignores the click.
		if (dto == null) {
			return;
		}

		// The click is acted on only if the URL is valid, the URL is empty, or the other-landing
		// value is empty. For example, a non-empty invalid URL with a non-empty other-landing
		// value does nothing at all, not even the divider change. Both getters must return
		// non-null here.
		if (URLUtil.isValidUrl(dto.getUrl()) || dto.getUrl().isEmpty() || dto.getmOtherLanding().isEmpty()) {
			holder.binding.divider.setVisibility(View.INVISIBLE);
			String requestId = dto.getRequestId();
			if (!TextUtils.isEmpty(requestId)) {
				NlbUtils.sendInfoListEvent("cnt.pushhistorynumber", requestId);
			}

			// Only an UNREAD status triggers the request; each such click replaces the adapter's
			// historyListener with a new DAO on the shared PromoSdk request queue.
			if (Objects.equals(dto.getStatus(), PushStatus.UNREAD)) {
				final RequestQueue queue = PromoSdk.instance.getRequestQueue();
				holder.adapter.historyListener = new RegularPushHistoryDaoImpl(queue);
				holder.adapter.historyListener.fetchRegularSetPushHistoryData(dto.getRequestId());
			}
			final String url = dto.getUrl();
			final String otherLanding = dto.getmOtherLanding();
			// A push sent without a landing page has none: it falls through to the splash screen.
			final String landingPage = dto.getLoandingPage() != null ? dto.getLoandingPage() : "";
			// A non-empty URL takes priority, so the landing page and the other-landing value are
			// ignored whenever a URL is present.
			if (!url.isEmpty()) {
				final Intent intent = new Intent(holder.adapter.context, WebViewActivity.class)
						.setData(Uri.parse(url))
						.putExtra("rakuten.intent.extra.TITLE", holder.adapter.context.getString(R.string.push_history_messages));

				// The extra's value is the activity class's toString, and it is set only when the
				// adapter's context is ServiceMessageActivity itself.
				if (holder.adapter.context instanceof ServiceMessageActivity) {
					intent.putExtra("from_open_service_message", holder.adapter.context.getClass().toString());
				}

				holder.adapter.context.startActivity(intent);
			} else if (landingPage.startsWith("https://points.example/card-app/")) {
				//open App link
				Intent intent = new Intent();
				// No component is set, so the system resolves which app or activity handles
				// ACTION_VIEW for this link.
				intent.setData(Uri.parse(landingPage));
				intent.setAction(Intent.ACTION_VIEW);
				holder.adapter.context.startActivity(intent);
			} else {
				// Example: an empty URL, a null landing page (treated as empty) and an
				// other-landing value of the shops scheme open PartnerShopWebViewActivity, while
				// an unknown value falls through to the splash screen. Card front and card back
				// open the same screen.
				switch (otherLanding) {
				case "pointpartner://card/front":
				case "pointpartner://card/back":
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, MyCardActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
					break;
				case "pointpartner://shops":
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, PartnerShopWebViewActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
					break;
				case "pointpartner://campaigns":
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, WebViewActivity.class)
							.setData(Uri.parse("https://points.example/link/app/campaign/?scid=app_card_app_campaign"))
							.putExtra("rakuten.intent.extra.TITLE", holder.adapter.context.getString(R.string.screen_campaigns))
							.putExtra("rakuten.intent.extra.APP_SCREEN", NavigationTab.CAMPAIGN));
					break;
				case "pointpartner://setting":
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, SettingsActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
					break;
				case "pointpartner://service_messages":
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, ServiceMessageActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
					break;
				case "pointpartner://cross_promotion":
					Intent loyaltyWebViewIntent = new Intent(holder.adapter.context, AlviTiaActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					holder.adapter.context.startActivity(loyaltyWebViewIntent);
					break;
				default:
					holder.adapter.context.startActivity(new Intent(holder.adapter.context, SplashScreenActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
				}
			}
		}
	}
}
