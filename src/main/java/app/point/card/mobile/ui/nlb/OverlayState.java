package app.point.card.mobile.ui.nlb;

/**
 * The state of the non-login barcode's first-run overlay.
 */
public enum OverlayState {
    ACCEPTED
}
