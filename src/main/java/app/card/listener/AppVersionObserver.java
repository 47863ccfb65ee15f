/*
 * On each emission, stores a fixed version string in the package-named preferences and, if the
 * barcode fragment was refreshing, reports a barcode error to its listener and clears the refresh
 * flag.
 */
package app.card.listener;

import android.content.Context;
import android.content.SharedPreferences;

import app.rating.RatingPrefs;
import androidx.lifecycle.Observer;

public final class AppVersionObserver implements Observer {
    public final BarcodeFragment fragment;

    public AppVersionObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        int defaultFlags = BarcodeFragment.defaultFlags;
        Context applicationContext = fragment.requireActivity().getApplicationContext();
        // Mode 0 is MODE_PRIVATE; the opened preferences also replace the shared
        // RatingPrefs.sPrefs reference.
        SharedPreferences.Editor editor = (RatingPrefs.sPrefs = applicationContext.getSharedPreferences(applicationContext.getPackageName(),
                0)).edit();
        editor.putString("app_version_info", "5.12.0");
        editor.apply();
        // The emitted value is ignored; resetting isRefreshing means one error report per refresh.
        if (fragment.isRefreshing) {
            BarcodeFragment.BarcodeFragmentListener listener = fragment.listener;
            listener.onBarcodeError();
            fragment.isRefreshing = false;
        }
    }
}
