/*
 * Lets presenters show and hide a view's base progress indicator.
 */
package app.cardmanagement.presenter;

public interface BaseProgressView {
    void showBaseProgress();
    void hideBaseProgress();
}
