/*
 * Runnable that removes the overlay's view from its container when run, so removal can be posted;
 * the index is not used here.
 */
package app.ui.web.overlay;

public final class RemoveViewRunnable implements Runnable {
    public final OverlayInfo overlay;

    public RemoveViewRunnable(OverlayInfo overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.container.removeView(this.overlay.view);
    }
}
