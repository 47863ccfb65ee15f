package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import jp.co.valvilio.pointpartner.app.R;

/**
 * Offers to open the store page (argument "url.play") of a promoted app that is not installed.
 */
public class StoreLinkDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String storeUrl = getArguments() != null ? getArguments().getString("url.play", "") : "";
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.store_link_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty URL has no page to open.
                        if (!storeUrl.isEmpty()) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
