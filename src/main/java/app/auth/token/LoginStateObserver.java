package app.auth.token;

import androidx.lifecycle.Observer;

import app.theme.db.ThemeEntity;

/**
 * Passes the theme the database query gives on to ThemeViewModel.themes, which the screens
 * observe.
 */
public final class LoginStateObserver implements Observer<ThemeEntity> {
    public final ThemeViewModel viewModel;

    public LoginStateObserver(ThemeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(ThemeEntity theme) {
        viewModel.themes.setValue(theme);
    }
}
