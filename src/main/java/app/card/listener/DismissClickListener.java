/*
 * Closes the cash detail help sheet when the attached view is clicked.
 */
package app.card.listener;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final CashDetailHelpFragment sheet;

    public DismissClickListener(CashDetailHelpFragment cashDetailHelpFragment) {
        this.sheet = cashDetailHelpFragment;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
