/*
 * On each emission, reads the per-user opt-out preference for the points-not-usable dialog and
 * shows that dialog unless the user has opted out.
 */
package app.card.listener;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.SharedPrefsUtil;
import app.rating.RatingPrefs;
import androidx.lifecycle.Observer;

public final class DialogPreferenceObserver implements Observer {
    public final BarcodeFragment fragment;

    public DialogPreferenceObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        int defaultFlags = BarcodeFragment.defaultFlags;
        Context context = fragment.requireContext();
        SharedPreferences preferences = RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // NoShowCheckListener writes this same key suffix as the negation of its checkbox, so
        // ticking the box stores false here; with nothing stored, the default true shows the
        // dialog.
        if (SharedPrefsUtil.getPrefixedBoolean(context, new StringBuilder(), ".can_not_show_points_do_not_show_again", preferences, true)) {
            fragment.showPointsNotUsableDialog(true);
        }
    }
}
