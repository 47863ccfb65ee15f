/*
 * Narrower progress contract: a presenter can only show the indicator.
 */
package app.cardmanagement.presenter;

public interface ProgressView {

	void showBaseProgress();
}
