/*
 * After a confirm tap, rebuilds the card screen for a linked account with theming stored and
 * applied as off. It unlocks the drawer, recreates the fragments, selects the barcode tab and
 * shows the success dialog.
 */
package app.card.listener;

import android.content.DialogInterface;

import app.nav.NavigationTab;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class LinkageConfirmDialogListener implements DialogInterface.OnClickListener {

    public final MyCardActivity activity;

    public LinkageConfirmDialogListener(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RatingPrefs.setThemeEnabled(activity,false);
        // Mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED, so the drawer can be opened again.
        activity.mDrawerLayout.setDrawerLockMode(0);
        activity.setupFragments();
        activity.updateTheme(false);
        activity.setBottomNavigationSelected(NavigationTab.BARCODE);
        activity.showLinkageSuccessDialog();
        // Personalization starts only while the stored linkage_success flag is false or absent.
        if (!RatingPrefs.sPrefs.getBoolean("linkage_success", false)) {
            activity.startPersonalizeRequest();
        }
    }
}
