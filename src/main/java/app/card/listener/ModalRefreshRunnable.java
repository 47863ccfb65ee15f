/*
 * Wraps a call to updateModalPosition so it can be handed to whenLaidOut or posted.
 */
package app.card.listener;

public final class ModalRefreshRunnable implements Runnable {
    public final PointsModalView modal;

    public ModalRefreshRunnable(PointsModalView pointsModalView) {
        this.modal = pointsModalView;
    }

    @Override
    public final void run() {
        PointsModalView modal = this.modal;
        int defaultFlags = PointsModalView.defaultFlags;
        modal.updateModalPosition();
    }
}
