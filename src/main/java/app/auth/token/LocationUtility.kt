package app.auth.token

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core.util.LocationFailureListener
import app.core.util.LocationSuccessListener
import com.google.android.gms.location.LocationServices
import jp.co.valvilio.pointpartner.app.ui.shop.MY_PERMISSIONS_REQUEST_LOCATION
import jp.co.valvilio.pointpartner.app.ui.shop.PartnerShopViewModel
import jp.co.valvilio.pointpartner.app.ui.shop.model.CCBMessage
import jp.co.valvilio.pointpartner.app.ui.shop.model.Parameters

/**
 * The shop map page asks for the user's location (r_user_location): with location on and the
 * permission granted, the last known location goes to the page; without the permission it is
 * asked for (the activity's onRequestPermissionsResult, MY_PERMISSIONS_REQUEST_LOCATION, goes on);
 * with location off the page is told that no location is authorized.
 */
fun operateLocationPermission(locationManager: LocationManager, viewModel: PartnerShopViewModel, activity: Activity) {
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        postLocationNotAuthorized(viewModel)
    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        fusedLocationClient.lastLocation
            .addOnSuccessListener(activity, LocationSuccessListener(viewModel, fusedLocationClient, activity))
            .addOnFailureListener(LocationFailureListener(activity, viewModel))
    } else {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            MY_PERMISSIONS_REQUEST_LOCATION)
    }
}

/** The permission was refused: the page is told that no location is authorized. */
fun checkLocationPermission(viewModel: PartnerShopViewModel, activity: Activity) {
    postLocationNotAuthorized(viewModel)
}

/** The non-login screens' name for [checkLocationPermission]. */
fun handleLocationPermissionDenied(viewModel: PartnerShopViewModel, activity: Activity) =
    checkLocationPermission(viewModel, activity)

fun postLocationNotAuthorized(viewModel: PartnerShopViewModel) {
    val message = CCBMessage("r_user_location")
    message.parameters = Parameters().apply { authorized = "false" }
    viewModel.setCCBMessage(message)
}
