/*
 * Ties an NLBFragment to the MessageLayout refresh listener type, keeping the fragment reference
 * and declaring no methods of its own.
 */
package app.jalritix.barcode;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBFragment;
import jp.co.valvilio.pointpartner.app.ui.card.MessageLayout;

public final class MessageLayoutListener implements MessageLayout.RefreshListener {
    public final NLBFragment fragment;

    public MessageLayoutListener(NLBFragment fragment) {
        this.fragment = fragment;
    }
}
