/*
 * Turns a click on whatever view holds this listener into the menu's check-in action, as if that
 * menu item had been chosen.
 */
package app.card.listener;

import android.view.Menu;
import android.view.View;

import jp.co.valvilio.pointpartner.app.R;

public final class CheckinMenuClickListener implements View.OnClickListener {

    public final Menu menu;

    public CheckinMenuClickListener(Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Flags of 0 ask for the menu's default handling.
        menu.performIdentifierAction(
                R.id.action_checkin,
                0
        );
    }
}
