package app.card.listener;

import android.content.Context;
import android.content.SharedPreferences;

import app.rating.RatingPrefs;

/**
 * On each emission, stores a fixed version string and ends a pending refresh with an error
 * callback.
 */
public final class AppVersionObserver implements c.r.w {
    public final BarcodeFragment fragment;

    public AppVersionObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void j(Object o) {
        BarcodeFragment fragment = this.fragment;
        i.l_2 value = (i.l_2) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        Context applicationContext = fragment.requireActivity().getApplicationContext();
        SharedPreferences.Editor editor = (RatingPrefs.sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(),
                0)).edit();
        // The version is a literal, not read from the package.
        editor.putString("app_version_info", "5.12.0");
        editor.apply();
        // The error callback fires only during a refresh, and clearing the flag limits it to one
        // call per refresh.
        if (fragment.isRefreshing) {
            BarcodeFragment.Listener listener = fragment.listener;
            listener.onBarcodeError();
            fragment.isRefreshing = false;
        }
    }
}
