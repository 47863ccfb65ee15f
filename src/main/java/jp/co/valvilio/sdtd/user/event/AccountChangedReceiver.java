/*
 * Reacts to the system broadcast for changed login accounts. If a user is logged in, it checks on
 * a background thread whether an account still exists for that user's id and, if not, forces a
 * logout and ends the session. goAsync keeps the broadcast open until the background check calls
 * finish, which happens whether the check succeeds or throws.
 */
package jp.co.valvilio.sdtd.user.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.valvilio.tech.mobile.perf.a.n;

import jp.co.valvilio.sdtd.user.UserManager;
import jp.co.valvilio.sdtd.user.UserSession;
import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.internal.LogoutHelper;
import jp.co.valvilio.sdtd.user.internal.Logger;

/**
 * A BroadcastReceiver that is triggered when a change is detected in the Android Accounts
 * configuration.
 */
@Deprecated
public class AccountChangedReceiver extends BroadcastReceiver {

    private final Logger logger = new Logger(AccountChangedReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the accounts-changed action is acted on; any other action returns without touching
        // the session.
        if (!"android.accounts.LOGIN_ACCOUNTS_CHANGED".equals(intent.getAction())) {
            return;
        }

        // check if user is still login when receiving a changes in accounts
        UserManager manager = UserManager.getInstance();
        final UserSession userSession = manager.getUserSession();
        final AccountService accountService = manager.getAccountService();

        // With no one logged in there is nothing to revoke, so goAsync is never called and no
        // background work starts.
        if (!userSession.isLoggedIn()) {
            logger.log(
                    Log.DEBUG,
                    "Disregarding account change broadcast as no user is currently logged in.");
            return;
        }

        // The id is read here on the main thread and captured as final, so the background check
        // tests exactly this id.
        final String userId = userSession.getUserId();
        logger.log(Log.DEBUG,
                "Account change detected. Will check if user [",
                userId,
                "] is still logged in now."
        );

        // The broadcast stays pending after onReceive returns; checkAccount must call finish on
        // this result or it is never completed.
        final PendingResult pendingResult = goAsync();

        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                final int traceId = n.a(this, "doInBackground");
                try {
                    checkAccount();
                } finally {
                    n.a(traceId);
                }
                return null;
            }

            // Catching Throwable below lets pendingResult.finish() still run after any failure in
            // hasAccount or either logout call.
            private void checkAccount() {
                try {
                    final boolean hasAccount = accountService.hasAccount(userId);
                    if (!hasAccount) {
                        logger.log(Log.DEBUG,
                                "Account for user [",
                                userId,
                                "] was deleted. Will update local state and revoke access tokens now."
                        );
                        // If forceLogout throws, the session logout is skipped and the failure is
                        // only logged.
                        LogoutHelper.forceLogout(true);
                        userSession.logout();
                    }
                    logger.log(Log.DEBUG, "Operation completed successfully.");
                } catch (Throwable t) {
                    logger.log(Log.ERROR, "Operation failed.", t);
                }
                pendingResult.finish();
            }
        }).execute();
    }
}
