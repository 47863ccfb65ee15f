package app.card.listener;

import jp.co.valvilio.api.rae.memberinformation.model.RankType;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.barcode.PointsLayout;
import app.rating.RatingPrefs;

/**
 * Maps an error pair to a dialog. The first item is the code or message; the second is a Boolean
 * used only for other messages.
 */
public final class PointsErrorObserver implements c.r.w {
    public final BarcodeFragment fragment;

    public PointsErrorObserver(BarcodeFragment barcodeFragment) {
        this.fragment = barcodeFragment;
    }

    @Override
    public final void j(Object o) {
        BarcodeFragment fragment = this.fragment;
        i.g_2 pair = (i.g_2) o;
        int defaultFlags = BarcodeFragment.defaultFlags;
        String message = (String) pair.f;
        // This case also clears the shown points and resets the stored rank to NONE before it
        // offers the details link.
        if ("PERSONA_NON_GRATA".equals(message)) {
            PointsLayout pointsLayout = fragment.pointsLayout;
            pointsLayout.bindPointResult(null);
            RatingPrefs.setRankInt(fragment.requireContext(), RankType.NONE.getValue());
            c.b.c.e_2.a dialogBuilder = new c.b.c.e_2.a(fragment.requireContext(), R.style.BarcodeAlertDialogTheme);
            String dialogMessage = fragment.getString(R.string.barcode_dialog_persona_non_grata);
            dialogBuilder.a.f = dialogMessage;
            dialogBuilder.c(R.string.close, fragment.closeListener);
            dialogBuilder.d(R.string.go_to_details, new HelpLinkDialogListener(fragment));
            // Passes true here and false for maintenance; what the flag does is decided by
            // showDialog.
            fragment.showDialog(dialogBuilder, true);
        } else if ("API_MAINTENANCE".equals(message)) {
            c.b.c.e_2.a dialogBuilder = new c.b.c.e_2.a(fragment.requireContext(), R.style.AlertDialogTheme);
            dialogBuilder.b(R.string.barcode_dialog_maintenance_message);
            dialogBuilder.c(R.string.close, fragment.closeListener);
            fragment.showDialog(dialogBuilder, false);
        } else {
            // Any other string, null included, becomes the dialog text itself.
            fragment.showVelriTiaDialog(null, (String) pair.f, (Boolean) pair.g, R.style.AlertDialogTheme);
        }
    }
}
