/*
 * Signs a user in with a username and password through an OAuth token request and, on success,
 * saves an Android account and returns its name and type to the AccountManager caller.
 * createIntent packs the account type and the authenticator response that initialize reads back.
 * login validates the input, shows a progress dialog and queues a Volley request tagged with the
 * activity. The success listener saves the account and finishes, and onErrorResponse maps each
 * failure to a message. finish sends the stored result bundle to the authenticator response once,
 * or a cancellation error when no result was set.
 */
package jp.co.valvilio.sdtd.user.authenticator;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.HashSet;

import jp.co.valvilio.api.core.BaseRequest;
import jp.co.valvilio.api.rae.engine.EngineClient;
import jp.co.valvilio.api.rae.engine.OAuthException;
import jp.co.valvilio.api.rae.engine.model.TokenParam;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.ServiceInfo;
import jp.co.valvilio.sdtd.user.internal.ClientConfig;
import jp.co.valvilio.sdtd.user.internal.LoginPresenter;
import jp.co.valvilio.sdtd.user.internal.LoginView;
import jp.co.valvilio.sdtd.user.internal.LogoutHelper;

public final class AuthenticatorFederatedActivity extends AppCompatActivity
    implements Response.ErrorListener, LoginView {
  /**
   * Cleared in finish so that the AccountManager request is answered only once.
   */
  private AccountAuthenticatorResponse authenticatorResponse = null;
  /**
   * Set only by finishWithResult. If it is still null when finish runs, the caller is told the
   * request was cancelled.
   */
  private Bundle resultBundle = null;
  private RequestQueue requestQueue;
  private EngineClient apiClient;
  /**
   * A new dialog is created in each onStart and dismissed in onStop, so login expects onStart to
   * have run.
   */
  ProgressDialog progressDialog;
  private LoginPresenter presenter;
  String accountType;

  @Override
  public final void onCreate(Bundle bundle) {
    // super.onCreate is called inside initialize, before any intent extras are read.
    initialize(bundle);
  }

  /**
   * The extra keys must match the ones initialize reads.
   */
  public static Intent createIntent(Context context, String accountType, AccountAuthenticatorResponse response) {
    Intent intent = new Intent(context, AuthenticatorFederatedActivity.class);
    intent.putExtra("ACCOUNT_TYPE", accountType);
    intent.putExtra("accountAuthenticatorResponse", response);
    return intent;
  }

  private void initialize(Bundle bundle) {
    super.onCreate(bundle);
    authenticatorResponse = getIntent().getParcelableExtra("accountAuthenticatorResponse");
    if (authenticatorResponse != null) {
      // Tells the AccountManager that this activity has taken over the pending request.
      authenticatorResponse.onRequestContinued();
    }

    accountType = getIntent().getStringExtra("ACCOUNT_TYPE");

    requestQueue = RequestQueueFactory.create(this, false);

    EngineClient.Builder builder = EngineClient.builder();
    builder.clientId = "your_client_id";
    builder.clientSecret = ClientConfig.CLIENT_SECRET;

    builder.domain = "https://auth.example";

    apiClient = builder.build();
    presenter = new LoginPresenter(this, this);

    // No account can be saved without an account type, so the activity ends at once with an error
    // result.
    if (accountType == null) {
      AuthenticatorLog.debug(new Object[0]);
      finishWithError(R.string.user__error_missing_accounttype);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    progressDialog = new ProgressDialog(this);
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Cancel any pending requests from this Activity.
    RequestQueue requestQueue = this.requestQueue;
    // Cancels every request tagged with this activity, as login's request is, so its listeners do
    // not fire after the activity stops.
    requestQueue.cancelAll(this);
    progressDialog.dismiss();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The queue belongs to this activity, so its dispatch threads are stopped along with it.
    requestQueue.stop();
    presenter = null;
  }

  /**
   * Opens a URL in the default browser.
   *
   * @param url the url to open in the browser.
   */
  private void openUrl(String url) {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * Finishes with an error result for the specified error message.
   *
   * @param resId the resource id of the error message.
   */
  private void finishWithError(int resId) {
    Bundle result = new Bundle();
    result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_REMOTE_EXCEPTION);
    result.putString(AccountManager.KEY_ERROR_MESSAGE, getString(resId));
    finishWithResult(result);
  }

  /**
   * Finishes this activity and passes the {@link Bundle} result to the
   * authenticator response when it is finished.
   *
   * @param result the {@link Bundle} result.
   */
  private void finishWithResult(Bundle result) {
    this.resultBundle = result;
    final Intent finishIntent = new Intent();
    finishIntent.putExtras(result);
    // The result is RESULT_OK even for errors. Callers tell the cases apart by KEY_ERROR_CODE in
    // the extras.
    setResult(Activity.RESULT_OK, finishIntent);
    finish();
  }

  @Override
  public final void finish() {
    // Every way out, including back presses, finishWithResult and finishWithError, passes through
    // here before the activity closes.
    if (authenticatorResponse != null) {
      // send the result bundle back if set, otherwise send an error.
      if (resultBundle != null) {
        authenticatorResponse.onResult(resultBundle);
      } else {
        authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
      }
      authenticatorResponse = null;
    }
    super.finish();
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    // hide rather than dismiss keeps the dialog so it can be shown again on the next login
    // attempt.
    progressDialog.hide();

    int errorMsg = R.string.user__error_other;
    if (error instanceof OAuthException) {
      OAuthException oe = (OAuthException) error;
      String errorCode = oe.errorCode;
      String errorDesc = oe.getMessage();
      // Because && binds tighter than ||, "invalid_grant" maps to invalid credentials whatever its
      // description says. "invalid_request" does so only with the exact description "required
      // parameter is wrong".
      if ("invalid_client".equals(errorCode)
          && "client has no permission to publish token".equals(errorDesc)) {
        errorMsg = R.string.user__error_invalid_client;
      } else if ("invalid_grant".equals(errorCode)
          || "invalid_request".equals(errorCode)
          && "required parameter is wrong".equals(errorDesc)) {
        errorMsg = R.string.user__error_invalid_credentials;
      }
    } else if (error instanceof NoConnectionError) {
      errorMsg = R.string.user__error_no_connection;
    } else if (error instanceof TimeoutError) {
      errorMsg = R.string.user__error_timeout;
    } else if (error instanceof ServerError) {
      errorMsg = R.string.user__error_server_error;
    }
    // OAuth codes that match no branch, and any other error type, show the generic message.
    showErrorMessage(errorMsg);
  }

  /**
   * Shows an error message
   *
   * @param messageId the detail error message which will be shown.
   */
  final void showErrorMessage(int messageId) {
    LogoutHelper.showError(this, getString(messageId));
  }

  @Override
  public final void openForgotPassword() {
    openUrl(getText(R.string.user__forgot_password_default_url).toString());
  }

  @Override
  public final void openHelp() {
    openUrl(getText(R.string.user__help_default_url).toString());
  }

  @Override
  public final void openPrivacyPolicy() {
    openUrl(getText(R.string.user__privacy_policy_default_url).toString());
  }

  @Override
  public final void openRegister() {
    openUrl(getText(R.string.user__register_default_url).toString());
  }

  /**
   * Logs in using the specified username and password.
   *
   * @param username the username of the account.
   * @param password the password of the account.
   */
  @Override
  public final void login(final String username, final String password) {

    // Blank input is rejected before any network request is made.
    if (TextUtils.isEmpty(username)) {
      showErrorMessage(R.string.user__error_missing_username);
      return;
    }
    if (TextUtils.isEmpty(password)) {
      showErrorMessage(R.string.user__error_missing_password);
      return;
    }

    progressDialog.setMessage(getString(R.string.user__progress_login));
    // The dialog cannot be cancelled, so the user cannot dismiss it while the request is in
    // flight.
    progressDialog.setCancelable(false);
    progressDialog.show();

    TokenParam param = TokenParam.builder(username, password)
        .scopes(new HashSet<>(ClientConfig.SCOPES))
        .serviceId(ServiceInfo.Holder.serviceId())
        .build();

    BaseRequest<TokenResult> request = apiClient.requestToken(param,
        new Response.Listener<TokenResult>() {
          @Override
          public void onResponse(TokenResult response) {
            if (progressDialog.isShowing()) {
              progressDialog.hide();
            }
            try {
              final Account account = new Account(username, accountType);
              AccountAuthenticator authenticator = new AccountAuthenticator(
                  AuthenticatorFederatedActivity.this);
              // The account is saved with the password and an empty user-data map.
              authenticator.saveAccount(account, password, new HashMap<String, String>(), null);

              Bundle result = new Bundle();
              result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
              result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
              // finishWithResult hands the account name and type to the AccountManager response
              // through finish and also returns them as activity result extras.
              finishWithResult(result);
            } catch (Exception ex) {
              AuthenticatorLog.error("Error when saving account", ex);
              // The activity stays open after a failed save, so the user can try again.
              showErrorMessage(R.string.user__error_other);
            }
          }
        }, this).setTag(this);

    requestQueue.add(request);
  }
}
