/*
 * Answers any error from an RxJava stream by asking MyCardActivity for its linkage error dialog
 * with 112 and false; the error object is never inspected.
 */
package app.card.listener;

import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import io.reactivex.functions.Consumer;

/**
 * Reacts to an error by showing dialog 112.
 */
public final class LinkErrorConsumer implements Consumer {
    public final MyCardActivity activity;

    public LinkErrorConsumer(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object error) {
        activity.showLinkageErrorDialog(112, false);
    }
}
