package app.point.card.mobile.ui.nlb;

/**
 * The first-run overlay over the non-login barcode: shown, then accepted by a tap.
 */
public enum OverlayState {
    SHOWN,
    ACCEPTED
}
