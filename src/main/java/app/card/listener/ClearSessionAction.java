package app.card.listener;

import auth.login.LoginException;
import auth.login.LoginManager;
import io.reactivex.functions.Action;

/**
 * Clears the current login session.
 */
public final class ClearSessionAction implements Action {
    public static final ClearSessionAction INSTANCE = new ClearSessionAction();

    @Override
    public final void run() throws LoginException {
        // A LoginException from logout propagates to whoever runs this action.
        LoginManager.instance.getApiClient().logout();
    }
}
