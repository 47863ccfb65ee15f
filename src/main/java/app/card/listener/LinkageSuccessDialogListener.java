/*
 * Rebuilds the card screen for a linked account after a success tap. The steps are the same as in
 * LinkageConfirmDialogListener, except theming is stored and applied as on.
 */
package app.card.listener;

import android.content.DialogInterface;

import app.nav.NavigationTab;
import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

public final class LinkageSuccessDialogListener implements DialogInterface.OnClickListener {

    public final MyCardActivity activity;

    public LinkageSuccessDialogListener(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RatingPrefs.setThemeEnabled(activity,true);
        // Mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED.
        activity.mDrawerLayout.setDrawerLockMode(0);
        activity.setupFragments();
        activity.updateTheme(true);
        activity.setBottomNavigationSelected(NavigationTab.BARCODE);
        activity.showLinkageSuccessDialog();
        // Personalization starts only while the stored linkage_success flag is false or absent.
        if (!RatingPrefs.sPrefs.getBoolean("linkage_success", false)) {
            activity.startPersonalizeRequest();
        }
    }
}
