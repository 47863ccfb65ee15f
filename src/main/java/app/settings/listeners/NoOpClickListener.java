/*
 * A click listener that does nothing, for dialog buttons that should just close.
 */
package app.settings.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    /**
     * It has no state, so this one shared instance can serve every caller.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
