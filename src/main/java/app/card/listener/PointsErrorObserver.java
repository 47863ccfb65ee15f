/*
 * Reacts to a points error, emitted as a pair of message and flag, by choosing one of three
 * dialogs on the barcode fragment. A PERSONA_NON_GRATA code first clears the shown points and
 * stores the no-rank value, then offers a close button and a details button. API_MAINTENANCE shows
 * a maintenance notice with only a close button. Any other message is shown as plain text through
 * showVelriTiaDialog.
 */
package app.card.listener;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.barcode.PointsLayout;
import app.rating.RatingPrefs;

public final class PointsErrorObserver implements Observer {
    public final BarcodeFragment fragment;

    public PointsErrorObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void onChanged(Object o) {
        BarcodeFragment fragment = this.fragment;
        kotlin.Pair pair = (kotlin.Pair) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        String message = (String) pair.getFirst();
        // Comparing from the literal side keeps a null message from throwing here; it falls
        // through to the last branch.
        if ("PERSONA_NON_GRATA".equals(message)) {
            PointsLayout pointsLayout = fragment.pointsLayout;
            // Binding null clears the points layout, so no figures stay on screen for this
            // account.
            pointsLayout.bindPointResult(null);
            RatingPrefs.setRankInt(fragment.requireContext(), RankType.NONE.getValue());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireContext(), R.style.BarcodeAlertDialogTheme);
            String dialogMessage = fragment.getString(R.string.barcode_dialog_persona_non_grata);
            dialogBuilder.setMessage(dialogMessage);
            dialogBuilder.setNegativeButton(R.string.close, fragment.closeListener);
            // The details button opens the help flow through HelpLinkDialogListener; the close
            // button shares the fragment's closeListener.
            dialogBuilder.setPositiveButton(R.string.go_to_details, new HelpLinkDialogListener(fragment));
            fragment.showDialog(dialogBuilder, true);
        } else if ("API_MAINTENANCE".equals(message)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialogTheme);
            dialogBuilder.setMessage(R.string.barcode_dialog_maintenance_message);
            dialogBuilder.setNegativeButton(R.string.close, fragment.closeListener);
            fragment.showDialog(dialogBuilder, false);
        } else {
            // Here the first element is raw text, not a resource id as in AlertMessageObserver,
            // and the second is the Boolean flag.
            fragment.showVelriTiaDialog(null, (String) pair.getFirst(), (Boolean) pair.getSecond(), R.style.AlertDialogTheme);
        }
    }
}
