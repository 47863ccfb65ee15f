/*
 * Receives each barcode number change and renders it both as the barcode graphic and as a spaced
 * text label in the fragment's binding.
 */
package app.jalritix.barcode;

import androidx.lifecycle.Observer;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;

public final class BarcodeNumberObserver implements Observer {
    public final NLBFragment fragment;

    public BarcodeNumberObserver(NLBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NLBFragment nLBFragment = this.fragment;
        String str = (String) obj;
        // The raw string, null included, goes to the barcode view. The label puts a space after
        // every full group of four, so "12345678" becomes "1234 5678 " and a shorter tail stays
        // unspaced.
        nLBFragment.binding.barcodeView.setNumber(str);
        // Show the number in groups of four digits.
        nLBFragment.binding.barcodeNumberText.setText(str == null ? null : str.replaceAll(".{4}", "$0 "));
    }
}
