package app.core.util;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;

import app.auth.token.LocationUtilityKt;

import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopViewModel;

/**
 * The location could not be read: the shop map page is told that no location is authorized.
 */
public final class LocationFailureListener implements OnFailureListener {
    public final Activity activity;
    public final PartnerShopViewModel viewModel;

    public LocationFailureListener(Activity activity, PartnerShopViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Exception exception) {
        LocationUtilityKt.postLocationNotAuthorized(viewModel);
    }
}
