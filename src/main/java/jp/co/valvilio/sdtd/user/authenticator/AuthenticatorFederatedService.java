/*
 * Bound service that gives the account framework the binder of an AccountAuthenticator created in
 * onCreate and released in onDestroy.
 */
package jp.co.valvilio.sdtd.user.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorFederatedService extends Service {

  AbstractAccountAuthenticator authenticator;

  @Override
  public void onCreate() {
    super.onCreate();
    AuthenticatorLog.trace(false, new Object[0]);
    authenticator = new AccountAuthenticator(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    AuthenticatorLog.trace(false, new Object[0]);
    // Every bind gets the binder of the same authenticator, which is created once per service
    // instance.
    return authenticator.getIBinder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    authenticator = null;
    AuthenticatorLog.trace(false, new Object[0]);
  }
}
