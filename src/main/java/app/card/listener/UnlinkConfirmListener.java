package app.card.listener;

import android.content.DialogInterface;

import app.rating.RatingPrefs;
import app.nav.NavigationTab;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Clears the linkage flag and returns to the barcode tab.
 */
public final class UnlinkConfirmListener implements DialogInterface.OnClickListener {
    public final MyCardActivity activity;

    public UnlinkConfirmListener(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // apply() writes in the background, but the in-memory value reads false at once.
        RatingPrefs.sPrefs.edit().putBoolean("linkage_success", false).apply();
        activity.setupFragments();
        activity.setBottomNavigationSelected(NavigationTab.BARCODE);
        // Runs last the personalize request that routeAfterLaunch left for after this dialog.
        activity.startPersonalizeRequest();
    }
}
