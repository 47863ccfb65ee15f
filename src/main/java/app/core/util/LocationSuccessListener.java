/*
 * Takes the last known location from the fused location client and passes it to the shop map view
 * model as an authorized r_user_location message. When that location is null, it asks for one
 * high-accuracy update delivered on the main looper. The callback removes itself on the first
 * result and posts that location unless the activity is finishing. Both paths end in post, which
 * builds the message.
 */
package app.core.util;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnSuccessListener;

import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopViewModel;
import jp.co.valvilio.pointpartner.app.ui.shop.model.CCBMessage;
import jp.co.valvilio.pointpartner.app.ui.shop.model.Parameters;

/**
 * Sends the user's location to the shop map page (r_user_location, authorized). With no last
 * known location, one fresh location is asked for and sent when it comes.
 */
public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final PartnerShopViewModel viewModel;
    public final FusedLocationProviderClient locationClient;
    public final Activity activity;

    public LocationSuccessListener(PartnerShopViewModel viewModel, FusedLocationProviderClient locationClient,
                                   Activity activity) {
        this.viewModel = viewModel;
        this.locationClient = locationClient;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            post(location);
            return;
        }
        // setNumUpdates(1) limits the request to one update, and the callback also removes itself,
        // so no further updates arrive.
        LocationRequest request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(1);
        locationClient.requestLocationUpdates(request, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                locationClient.removeLocationUpdates(this);
                // A finishing activity gets no message, and a result without a location posts
                // nothing, so the page is then not told anything.
                if (!activity.isFinishing() && result.getLastLocation() != null) {
                    post(result.getLastLocation());
                }
            }
        }, Looper.getMainLooper());
    }

    private void post(Location location) {
        Parameters parameters = new Parameters();
        parameters.setAuthorized("true");
        // Coordinates are sent as decimal strings; for example, a latitude of 35.5 becomes "35.5".
        parameters.setLocation(new jp.co.valvilio.pointpartner.app.ui.shop.model.Location(
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())));
        CCBMessage message = new CCBMessage("r_user_location");
        message.setParameters(parameters);
        viewModel.setCCBMessage(message);
    }
}
