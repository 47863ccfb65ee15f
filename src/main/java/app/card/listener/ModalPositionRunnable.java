/*
 * Reveals the barcode step of the tutorial overlay once updateModalPosition has placed its frame,
 * text and description.
 */
package app.card.listener;

import android.view.View;
import android.widget.TextView;

import jp.co.valvilio.pointpartner.app.R;

public final class ModalPositionRunnable implements Runnable {
    public final PointsModalView modal;
    public final View frame;
    public final View text;
    public final TextView description;

    public ModalPositionRunnable(PointsModalView pointsModalView, View frame, View text, TextView description) {
        this.modal = pointsModalView;
        this.frame = frame;
        this.text = text;
        this.description = description;
    }

    @Override
    public final void run() {
        PointsModalView modal = this.modal;
        View frame = this.frame;
        View text = this.text;
        TextView description = this.description;
        // Posted with a 1 ms delay, so this runs on a later turn of the message loop than the
        // positioning; 0 is VISIBLE, and leaving INVISIBLE makes later passes skip the barcode
        // branch.
        modal.barcodeView.setVisibility(0);
        frame.setVisibility(0);
        text.setVisibility(0);
        description.setVisibility(0);
        modal.findViewById(R.id.modal_barcode_triangle).setVisibility(0);
    }
}
