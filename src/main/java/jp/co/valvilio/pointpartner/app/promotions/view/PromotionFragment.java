/*
 * Shows one promotion banner whose data comes from a PromotionViewModel. onCreateView builds that
 * view model from two DAOs, a targeting-tool DAO for "app_promotion" and a common promotion DAO,
 * which share the service locator's Volley request queue, and a PromotionObserver receives its
 * promotionData. Between onStart and onStop a connectivity broadcast receiver is registered:
 * losing the network hides the root view, and regaining it asks the view model to refresh. A click
 * opens the promotion's link in WebViewActivity and submits a tracking task with its sc code; the
 * promotion field must be set before any click.
 */
package jp.co.valvilio.pointpartner.app.promotions.view;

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

import com.android.volley.RequestQueue;

import jp.co.base.points.app.util.AnalyticsTracker;
import jp.co.base.points.app.util.ConnectivityReceiver;
import jp.co.base.points.app.util.ScCodeTrackingTask;
import jp.co.base.points.app.viewmodel.PromotionViewModel;
import jp.co.base.points.app.viewmodel.PromotionViewModelFactory;
import jp.co.base.points.app.viewmodel.observer.PromotionObserver;
import jp.co.base.points.core.ServiceLocator;

import jp.co.valvilio.pointpartner.app.promotions.dao.CommonPromotionDaoImpl;
import jp.co.valvilio.pointpartner.app.promotions.model.PromotionDto;
import jp.co.valvilio.pointpartner.app.targetingtool.TargetingToolDaoImpl;
import jp.co.valvilio.pointpartner.app.ui.web.WebViewActivity;

public class PromotionFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.Listener {

    public PromotionViewModel viewModel;
    public ConnectivityReceiver connectivityReceiver;

    /**
     * These views are assigned in onCreateView from the inflated layout and stay null until then.
     */
    public TextView text;
    public ImageView arrowIcon;
    public ImageView icon;
    public PromotionDto promotion;

    /**
     * When the connection drops, the view is set to GONE. When it returns, refresh gets true
     * exactly when the view is not VISIBLE at that moment.
     */
    @Override
    public void onConnectivityChanged(final boolean connected) {
        // Broadcasts that arrive while the fragment has no view are ignored.
        if (getView() != null) {
            if (!connected) {
                getView().setVisibility(View.GONE);
            } else {
                viewModel.refresh(getView().getVisibility() != View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(jp.co.valvilio.pointpartner.app.R.layout.fragment_promotion, container, false);
        text = (TextView) root.findViewById(jp.co.valvilio.pointpartner.app.R.id.fragment_promotion_text);
        arrowIcon = (ImageView) root.findViewById(jp.co.valvilio.pointpartner.app.R.id.fragment_promotion_arrow_icon);
        icon = (ImageView) root.findViewById(jp.co.valvilio.pointpartner.app.R.id.fragment_promotion_icon);
        // The same request queue is passed to both DAOs below.
        RequestQueue sqLiteDatabase = ServiceLocator.INSTANCE.getRequestQueue();
        PromotionViewModelFactory viewModelFactory = new PromotionViewModelFactory(new TargetingToolDaoImpl(sqLiteDatabase, "app_promotion"),
                new CommonPromotionDaoImpl(sqLiteDatabase));
        // The provider is scoped to this fragment, so a view model that already exists is reused
        // and the factory is only used when none exists yet.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PromotionViewModel.class);
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed; each new onCreateView attaches a fresh one.
        viewModel.promotionData.observe(getViewLifecycleOwner(), new PromotionObserver(this));
        return root;
    }

    @Override
    public void onClick(View v) {
        // The link is opened in the in-app web view with an empty string as the title extra.
        startActivity(new Intent(getContext(), WebViewActivity.class).setData(Uri.parse(promotion.getLink())).putExtra("rakuten.intent.extra.TITLE", ""));
        AnalyticsTracker manager = AnalyticsTracker.getInstance();
        String scCode = promotion.getScCode();
        // The tracking call runs on the tracker's executor rather than on the click thread.
        manager.executor.submit(new ScCodeTrackingTask(manager, scCode));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps repeated onStart calls without an onStop from registering a second
        // receiver.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the field after unregistering lets the next onStart register a fresh receiver
        // and keeps a second onStop from unregistering twice.
        if (connectivityReceiver != null) {
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }
}
