/*
 * Shows discover cards in a grid, creating the views and adapter in onCreateView and sending a
 * page-visit event there. Card lists arrive through onItemsLoaded, which stores the list, hides
 * the progress bar and message, and hands the adapter its own copy of the items before refreshing.
 * showProgressIfEmpty shows the spinner only when the stored list has no cards. The context is
 * captured in onAttach, which runs before onCreateView, so the event call has it.
 */
package jp.co.valvilio.sdtd.discover.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.valvilio.pointpartner.app.R;

import lib.app.common.discover.sdk.EventTracker;
import lib.app.common.discover.sdk.config.DiscoverConfig;
import lib.app.common.discover.sdk.model.CardList;
import lib.app.common.discover.sdk.ui.BaseDiscoverFragment;
import lib.app.common.discover.sdk.ui.DiscoverAdapter;

/**
 * Fragment with a GridView that displays discover cards.
 */

public class DiscoverPageFragment extends BaseDiscoverFragment
        implements DiscoverAdapter.Listener {

    public DiscoverAdapter adapter;
    public Context context;
    public TextView messageView;
    public ProgressBar progressBar;

    @Override
    public void onItemsLoaded(final CardList cardList) {
        // Stored so showProgressIfEmpty can check its size later.
        this.cardList = cardList;
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        final DiscoverAdapter adapter = this.adapter;
        final CardList adapterCards = adapter.cardList;
        final ArrayList items = new ArrayList<>(cardList.items);
        // Copying into new lists keeps the adapter's items separate from the incoming list, so
        // later changes to cardList.items do not alter what the grid shows.
        adapterCards.items = new ArrayList<>(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressIfEmpty() {
        // A non-empty list leaves the progress bar as it is.
        if (cardList.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        super.showProgressIfEmpty();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.discover_page_fragment, viewGroup, false);
        final GridView gridView = (GridView) inflate.findViewById(R.id.discover_gridview);
        messageView = (TextView) inflate.findViewById(R.id.discover_message);
        progressBar = (ProgressBar) inflate.findViewById(R.id.discover_progress_bar);
        // Each new view gets a new adapter, so cards appear again only after the next
        // onItemsLoaded.
        adapter = new DiscoverAdapter(getActivity(), this, DiscoverConfig.get());
        gridView.setAdapter(adapter);
        EventTracker.sendEvent(context,
                "com.valvilio.esd.sdk.events.discover.visitpage", null, null);
        return inflate;
    }
}
