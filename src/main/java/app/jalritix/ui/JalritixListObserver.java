/*
 * Fills the JalritixFragment's adapter from the observed list, replacing its contents each time
 * and notifying a full data change.
 */
package app.jalritix.ui;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.jalritix.model.JalritixDto;

public final class JalritixListObserver implements Observer<List<JalritixDto>> {

	public final JalritixFragment jalritixFragment;

	public JalritixListObserver(JalritixFragment jalritixFragment) {
		this.jalritixFragment = jalritixFragment;
	}

	@Override
	public void onChanged(List<JalritixDto> jalritixList) {
		if (jalritixList != null && !jalritixList.isEmpty()) {
			final ServiceMessageAdapter adapter = jalritixFragment.jalritixAdapter;
			adapter.messages.clear();
			adapter.messages.addAll(jalritixList);
			adapter.notifyDataSetChanged();
		} else {
			// Show a single placeholder entry when there is nothing to list
			final List<JalritixDto> list = new ArrayList<>();
			// The placeholder holds the empty-list text and two empty strings; getString needs the
			// fragment to be attached, which holds while its view lifecycle owner is delivering
			// updates.
			list.add(new JalritixDto(jalritixFragment.getString(R.string.empty_jalritix_list), "", ""));
			final ServiceMessageAdapter adapter = jalritixFragment.jalritixAdapter;
			adapter.messages.clear();
			adapter.messages.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
}
