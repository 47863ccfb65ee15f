/*
 * Leaves MyCardActivity for NLBBaseActivity when run as an RxJava Action, starting the new screen
 * first and then finishing the card screen so back does not return to it.
 */
package app.card.listener;

import android.content.Intent;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;
import jp.co.valvilio.pointpartner.app.ui.card.MyCardActivity;
import io.reactivex.functions.Action;

/**
 * Redirects to NLB flow.
 */
public final class NlbRedirectAction implements Action {
    public final MyCardActivity activity;

    public NlbRedirectAction(MyCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, NLBBaseActivity.class));
        activity.finish();
    }
}
