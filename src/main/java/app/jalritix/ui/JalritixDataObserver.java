/*
 * Drives the service-message screen from JalritixData updates. On success it copies the list into
 * the fragment's adapter and shows either the list or the no-message text; on error it shows the
 * error container. In both cases it records in ServiceMessageActivity whether this section needs a
 * reload, which is one of the flags ServiceMessageCheckTask reads, and then calls postRefresh.
 */
package app.jalritix.ui;

import android.view.View;

import java.util.List;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixData;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageActivity;
import jp.co.valvilio.pointpartner.app.jalritix.view.ServiceMessageFragment;

public final class JalritixDataObserver implements Observer<JalritixData> {

	public final ServiceMessageFragment jalritixFragment;

	public JalritixDataObserver(ServiceMessageFragment jalritixFragment) {
		this.jalritixFragment = jalritixFragment;
	}

	@Override
	public void onChanged(JalritixData jalritixData) {
		// A null status throws NullPointerException; a status other than SUCCESS or ERROR leaves
		// every view as it was.
		switch (jalritixData.getStatus()) {
		case SUCCESS:
			List<JalritixDto> jalritixList = jalritixData.getJalritixList();
			// getJalritixList must not be null on SUCCESS; an empty list shows the empty view.
			if (!jalritixList.isEmpty()) {
				// The adapter's own list is cleared and refilled rather than swapped for a new
				// one, and the adapter is then told that the whole set changed.
				final ServiceMessageListAdapter adapter = jalritixFragment.adapter;
				adapter.messages.clear();
				adapter.messages.addAll(jalritixList);
				adapter.notifyDataSetChanged();
				jalritixFragment.binding.progressBar.setVisibility(View.GONE);
				jalritixFragment.binding.serviceMessageList.setVisibility(View.VISIBLE);
				jalritixFragment.binding.errorContainer.setVisibility(View.GONE);
				jalritixFragment.binding.noMessageText.setVisibility(View.GONE);
			} else {
				jalritixFragment.binding.progressBar.setVisibility(View.GONE);
				jalritixFragment.binding.serviceMessageList.setVisibility(View.GONE);
				jalritixFragment.binding.errorContainer.setVisibility(View.GONE);
				jalritixFragment.binding.noMessageText.setVisibility(View.VISIBLE);
			}

			// The flag is updated only when the fragment is hosted by ServiceMessageActivity;
			// under any other host, or when getActivity returns null, the check fails and nothing
			// is recorded.
			if (jalritixFragment.getActivity() instanceof ServiceMessageActivity) {
				((ServiceMessageActivity) jalritixFragment.getActivity()).serviceReloadNeeded = false;
				((ServiceMessageActivity) jalritixFragment.getActivity()).postRefresh();
			}
			break;
		case ERROR:
			jalritixFragment.binding.progressBar.setVisibility(View.GONE);
			jalritixFragment.binding.serviceMessageList.setVisibility(View.GONE);
			jalritixFragment.binding.errorContainer.setVisibility(View.VISIBLE);
			jalritixFragment.binding.noMessageText.setVisibility(View.GONE);
			if (jalritixFragment.getActivity() instanceof ServiceMessageActivity) {
				((ServiceMessageActivity) jalritixFragment.getActivity()).serviceReloadNeeded = true;
				((ServiceMessageActivity) jalritixFragment.getActivity()).postRefresh();
			}
			break;
		}
	}
}
