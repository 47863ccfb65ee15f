/*
 * Drives the push-history tab from PushHistoryData updates. Success fills the adapter and shows
 * either the list or the no-message text, and error shows the error container. Each outcome
 * records pushReloadNeeded on ServiceMessageActivity before calling postRefresh.
 */
package app.jalritix.ui;

import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.model.PushHistoryData;
import jp.co.valvilio.pointpartner.app.jalritix.view.PushHistoryItemFragment;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;

public final class PushHistoryObserver implements Observer<PushHistoryData> {

	public final PushHistoryItemFragment pushHistoryFragment;

	public PushHistoryObserver(PushHistoryItemFragment pushHistoryFragment) {
		this.pushHistoryFragment = pushHistoryFragment;
	}

	@Override
	public void onChanged(PushHistoryData pushHistoryData) {
		switch (pushHistoryData.getStatus()) {
		case SUCCESS:
			// A null or empty list counts as no messages, so hasHistory is left untouched and no
			// unread-bar task is posted.
			if (pushHistoryData.getPushHistoryList() != null
					&& pushHistoryData.getPushHistoryList().size() > 0) {
				final PushHistoryAdapter adapter = pushHistoryFragment.pushHistoryAdapter;
				// The adapter keeps the whole PushHistoryData as well as a copy of its items, and
				// both are refreshed on each non-empty success.
				adapter.pushHistoryData = pushHistoryData;
				adapter.items.clear();
				adapter.items.addAll(pushHistoryData.getPushHistoryList());
				adapter.notifyDataSetChanged();
				pushHistoryFragment.binding.progressBar.setVisibility(View.GONE);
				pushHistoryFragment.binding.listContainer.setVisibility(View.VISIBLE);
				pushHistoryFragment.binding.errorContainer.setVisibility(View.GONE);
				pushHistoryFragment.binding.noMessageText.setVisibility(View.GONE);

				// setValue must run on the main thread, which is where LiveData delivers this
				// callback.
				pushHistoryFragment.viewModel.hasHistory.setValue(Boolean.TRUE);
				// The unread-bar runnable is posted to this thread's Looper and runs 100 ms later;
				// it is posted only after a non-empty success.
				new Handler().postDelayed(new UnreadInfoBarRunnable(pushHistoryFragment), 100L);
			} else {
				pushHistoryFragment.binding.progressBar.setVisibility(View.GONE);
				pushHistoryFragment.binding.listContainer.setVisibility(View.GONE);
				pushHistoryFragment.binding.errorContainer.setVisibility(View.GONE);
				pushHistoryFragment.binding.noMessageText.setVisibility(View.VISIBLE);
			}

			if (pushHistoryFragment.getActivity() instanceof ServiceMessageActivity) {
				((ServiceMessageActivity) pushHistoryFragment.getActivity()).pushReloadNeeded = false;
				((ServiceMessageActivity) pushHistoryFragment.getActivity()).postRefresh();
			}
			break;
		// An error sets pushReloadNeeded to true, which is one of the three flags
		// ServiceMessageCheckTask requires to be true before it shows the network error.
		case ERROR:
			pushHistoryFragment.binding.progressBar.setVisibility(View.GONE);
			pushHistoryFragment.binding.listContainer.setVisibility(View.GONE);
			pushHistoryFragment.binding.errorContainer.setVisibility(View.VISIBLE);
			pushHistoryFragment.binding.noMessageText.setVisibility(View.GONE);
			if (pushHistoryFragment.getActivity() instanceof ServiceMessageActivity) {
				((ServiceMessageActivity) pushHistoryFragment.getActivity()).pushReloadNeeded = true;
				((ServiceMessageActivity) pushHistoryFragment.getActivity()).postRefresh();
			}
		}
	}
}
