/*
 * Reloads the push history on its fragment when the error view's retry button is clicked, then
 * logs a button event naming the push-history error.
 */
package app.jalritix.ui;

import android.view.View;

import app.points.mobile.main.ui.nlb.NlbUtils;

import jp.co.valvilio.pointpartner.app.jalritix.view.PushHistoryItemFragment;

public final class PushHistoryRetryClickListener implements View.OnClickListener {

	public final PushHistoryItemFragment pushHistoryFragment;

	public PushHistoryRetryClickListener(PushHistoryItemFragment pushHistoryFragment) {
		this.pushHistoryFragment = pushHistoryFragment;
	}

	@Override
	public void onClick(View v) {
		pushHistoryFragment.loadPushHistory();
		NlbUtils.sendInfoListEvent("cnt.btn", "Push History Error");
	}
}
