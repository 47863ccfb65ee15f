/*
 * Persists the state of the opt-out checkbox for the points-not-usable dialog each time the box is
 * clicked.
 */
package app.card.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.rating.RatingPrefs;

public final class NoShowCheckListener implements View.OnClickListener {
    public final BarcodeFragment fragment;

    public NoShowCheckListener(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        int defaultFlags = BarcodeFragment.defaultFlags;
        // The clicked view is cast to CheckBox, so this listener must only be attached to one.
        boolean checked = ((CheckBox) view).isChecked();
        Context context = fragment.getContext();
        SharedPreferences.Editor editor = (RatingPrefs.sPrefs = context.getSharedPreferences(context.getPackageName(),
                0)).edit();
        // Stores the negation of the checkbox under the hashed user name plus the key suffix; a
        // ticked box writes false, which stops DialogPreferenceObserver showing the dialog for
        // that user.
        editor.putBoolean(RatingPrefs.getHashedUsername(context) + ".can_not_show_points_do_not_show_again", !checked);
        editor.apply();
    }
}
