/*
 * Handles a tap on a promoted app in the list. If that app is installed and launchable, it opens
 * directly. Otherwise a store-link dialog is shown with the app's store URL, provided the response
 * carries the store details.
 */
package app.alvitia;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.dialogs.StoreLinkDialog;

import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse;

/**
 * Handles click event for a promoted app item
 */
public class AppItemClickListener implements AdapterView.OnItemClickListener {

    public final AlviTiaFragment fragment;

    public AppItemClickListener(AlviTiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from whatever adapter backs the list, here the AppListAdapter built from
        // the filtered response.
        final CPAppResponse app = (CPAppResponse) parent.getAdapter().getItem(position);

        if (app == null) {
            return;
        }
        final PackageManager packageManager = fragment.getActivity().getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so null means the store path below.
        Intent intent = packageManager.getLaunchIntentForPackage(app.getAppId());

        // resolveActivity is checked as well, so an intent that no activity can handle also goes
        // to the store path.
        if (intent != null && intent.resolveActivity(packageManager) != null) {
            fragment.startActivity(intent);
        } else {
            // When the properties or the Japanese details are missing, the tap does nothing.
            if (app.getProperties() != null && app.getProperties().getJapaneseAppDetails() != null) {
                String storeUrl = app.getProperties().getJapaneseAppDetails().getStoreUrl();

                DialogFragment dialogFragment = new StoreLinkDialog();
                Bundle args = new Bundle();
                // A missing store URL is passed as an empty string under the key "url.play", so
                // the dialog always receives a non-null argument.
                args.putString("url.play", storeUrl != null ? storeUrl : "");
                dialogFragment.setArguments(args);
                dialogFragment.show(fragment.getFragmentManager(), "dialog.cross.promo");
            }
        }
    }
}
