package app.points.mobile.main.ui.nlb;

import app.ui.base.BaseViewModel;

/**
 * View model of the non-login card tab; its binding sends the taps to the navigator.
 */
public class LoginPopupViewModel extends BaseViewModel<LoginNavigator> {
}
