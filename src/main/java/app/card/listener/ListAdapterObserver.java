package app.card.listener;

import java.util.List;

import app.ui.extras.LimitedPointAdapter;
import androidx.lifecycle.Observer;

/**
 * Passes a new list to the adapter and refreshes it.
 */
public final class ListAdapterObserver implements Observer {
    public final CashDetailFragment fragment;

    public ListAdapterObserver(CashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object any) {
        LimitedPointAdapter adapter = fragment.adapter;
        // This is an unchecked cast. The list is stored by reference and must be set before the
        // notification below.
        adapter.terms = (List) any;
        // Notify the adapter's observers that the data changed
        adapter.notifyDataSetChanged();
    }
}
