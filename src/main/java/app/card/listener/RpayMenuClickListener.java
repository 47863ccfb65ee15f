/*
 * Lets a plain view click trigger the menu item action_rpay, as if it had been chosen from the
 * given menu.
 */
package app.card.listener;

import android.view.Menu;
import android.view.View;

import jp.co.valvilio.pointpartner.app.R;

public final class RpayMenuClickListener implements View.OnClickListener {
    public final Menu menu;

    public RpayMenuClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        Menu menu = this.menu;
        // Flags 0 asks for no extra behaviour, such as keeping the menu open.
        menu.performIdentifierAction(R.id.action_rpay, 0);
    }
}
