package app.card.listener;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;

/**
 * Reacts to an error by showing dialog 112.
 */
public final class LinkErrorConsumer implements f.c.b0.f_2 {
    public final MyCardActivity activity;

    public LinkErrorConsumer(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object error) {
        // The error itself is ignored, so every failure shows dialog 112.
        activity.showDialog(112, false);
    }
}
