/*
 * Turns a bottom navigation click position into a tab through the activity's tabFromPosition and
 * passes it to selectTab on the activity's TabViewModel. The drawer listener reads that same view
 * model.
 */
package app.jalritix.barcode;

import app.nav.themed.BottomNavigationFragment;

import jp.co.valvilio.pointpartner.app.nlb.view.NLBBaseActivity;

public final class TabSelectionListener implements BottomNavigationFragment.OnItemClickListener {
    public final NLBBaseActivity activity;

    public TabSelectionListener(NLBBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int i) {
        NLBBaseActivity baseActivity = this.activity;
        baseActivity.navViewModel.selectTab(baseActivity.tabFromPosition(i));
    }
}
