/*
 * Re-dispatches a click on the payment action view as a menu action, so the click reaches
 * onOptionsItemSelected like a normal item selection.
 */
package app.jalritix.barcode;

import android.view.Menu;
import android.view.View;

import jp.co.valvilio.pointpartner.app.R;

public final class RPayClickListener implements View.OnClickListener {
    public final Menu menu;

    public RPayClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        Menu menu = this.menu;
        int placeholder = MyCardFragment.PLACEHOLDER;
        menu.performIdentifierAction(R.id.action_rpay, 0);
    }
}
