package app.points.mobile.main.ui.nlb;

/**
 * The non-login card tab's pages: the guide (showLoading), check-in (showError), pay
 * (showBarcode), login and registration.
 */
public interface LoginNavigator {
    void showLoading();

    void showError();

    void showBarcode();

    void moveToLogin();

    void moveToRegister();

    default void moveToGuide() {
        showLoading();
    }
}
