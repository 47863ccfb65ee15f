package app.card.listener;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public final class EmptyClickListener implements View.OnClickListener {
    /**
     * Stateless, so one shared instance can serve every caller.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty
    }
}
