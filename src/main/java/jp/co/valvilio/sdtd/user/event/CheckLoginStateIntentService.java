/*
 * On each handled intent, checks whether the logged-in user's id still has an account and, if not,
 * forces a logout and ends the session; it does nothing when no one is logged in. The session and
 * account service are fetched once from UserManager in the constructor and reused for every
 * intent. Work runs on the IntentService worker thread, and any Exception is logged rather than
 * rethrown.
 */
package jp.co.valvilio.sdtd.user.event;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import jp.co.valvilio.sdtd.user.UserManager;
import jp.co.valvilio.sdtd.user.UserSession;
import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.internal.LogoutHelper;
import jp.co.valvilio.sdtd.user.internal.Logger;

/**
 * IntentService to verify if the logged in user has actually been deleted from an Android Account.
 */
@Deprecated
public class CheckLoginStateIntentService extends IntentService {

    private final Logger logger = new Logger(CheckLoginStateIntentService.class.getSimpleName());

    final UserSession userSession;
    final AccountService accountService;

    public CheckLoginStateIntentService() {
        super("CheckLoginStateIntentService");
        // UserManager must already be usable when the system instantiates this service, since both
        // fields are taken from it here.
        final UserManager manager = UserManager.getInstance();
        userSession = manager.getUserSession();
        accountService = manager.getAccountService();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!userSession.isLoggedIn()) {
            return;
        }

        String userId = userSession.getUserId();
        try {
            logger.log(Log.DEBUG, "Account change detected → check if [", userId, "] is still logged in");
            if (!accountService.hasAccount(userId)) {
                logger.log(Log.DEBUG, "Account service logout detected → force app logout");
                // If forceLogout throws, userSession.logout() is not reached and the exception is
                // logged below.
                LogoutHelper.forceLogout(true);
                userSession.logout();
            }
        } catch (Exception e) {
            logger.log(Log.ERROR, "Error while checking login state", e);
        }
    }
}
