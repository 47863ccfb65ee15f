/*
 * Shows a single promotion banner, hides it while offline and refetches when the connection
 * returns. onAttach binds to the activity-scoped PromotionViewModel and observes its promotion
 * through PromotionViewObserver. onStart registers a connectivity receiver that reports back
 * through onNetworkChanged, and onStop unregisters it. Tapping the banner opens the promotion link
 * in WebViewActivity and sends an analytics event. This class never sets the promotion field, so
 * onClick depends on it already being filled.
 */
package jp.co.valvilio.pointpartner.app.promotions.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.promotion.data.PromotionLoadCallback;
import app.promotion.data.PromotionViewModel;
import app.promotion.ui.PromotionViewObserver;
import app.auth.token.ConnectivityReceiver;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

/**
 *  A simple {@link Fragment} subclass.
 */
public class NLBPromotionFragment extends Fragment implements ConnectivityReceiver.ProgressListener, View.OnClickListener {
    /**
     * Null while the fragment is stopped; onStart checks this so the receiver is never registered
     * twice.
     */
    public ConnectivityReceiver connectivityReceiver;
    public PromotionViewModel viewModel;
    public PromotionDto promotion;
    public TextView textView;
    public ImageView iconView;
    public ImageView arrowIconView;


    /**
     * Is called whenever there is a change in internet connectivity
     * @param connected - True if it's available, False if otherwise
     */
    @Override
    public void onNetworkChanged(boolean connected) {

        // getView is null before onCreateView and after the view is destroyed, so network changes
        // in those periods are ignored.
        View view = getView();
        if (view != null) {

            if (!connected) {
                view.setVisibility(View.GONE);
            } else {
                // A banner that is hidden, for example after going offline, is refetched on
                // reconnect however recent the last fetch was.
                boolean forceRefresh = view.getVisibility() != View.VISIBLE;
                // With a visible banner and a last fetch two hours earlier, the difference is
                // 7200000 ms, below 10800000, so no request is sent.
                long currentTimeMillis = System.currentTimeMillis();
                // Refetch at most every three hours, unless the promotion is not visible
                if (currentTimeMillis - viewModel.lastFetchTimeMillis >= 10800000L || forceRefresh) {
                    // The fetch time is handed to the callback together with the view model rather
                    // than being stored here.
                    viewModel.promotionDao.fetchPromotions(new PromotionLoadCallback(viewModel, currentTimeMillis));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Scoping to the activity means the view model, including its last fetch time, is shared
        // with other fragments of that activity and outlives this fragment's recreation.
        if (getActivity() != null) {
            ViewModelProvider provider = new ViewModelProvider(getActivity());
            viewModel = provider.get(PromotionViewModel.class);
            viewModel.promotion.observe(this, new PromotionViewObserver(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Requires promotion to be non-null; its link is parsed into the data URI as given.
        startActivity(new Intent(getContext(), WebViewActivity.class)
                .setData(Uri.parse(promotion.getLink()))
                .putExtra("rakuten.intent.extra.LIMIT_ACCESS", true)
                .putExtra("rakuten.intent.extra.TITLE", ""));

        String scCode = promotion.getScCode();
        NlbAnalytics.sendEvent("cnt.btn", NlbAnalytics.Screen.barcode, scCode);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion, container, false);

        textView = view.findViewById(R.id.fragment_promotion_text);
        arrowIconView = view.findViewById(R.id.fragment_promotion_arrow_icon);
        iconView = view.findViewById(R.id.fragment_promotion_icon);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            getContext().registerReceiver(
                    connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (connectivityReceiver != null) {
            // Clearing the field lets the next onStart register a fresh receiver.
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
}
