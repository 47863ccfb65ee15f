/*
 * Lets a presenter show and hide a screen's progress indicator.
 */
package app.cardmanagement.presenter;

public interface BaseProgressView2 {

	void showBaseProgress();

	void hideBaseProgress();
}
