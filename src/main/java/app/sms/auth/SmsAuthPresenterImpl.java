/*
 * Drives the two SMS code requests. requestSmsCode and verifySmsCode build a request from the
 * AuthClient's config, queue it, and route the outcome to sendCodeCallback or verifyCodeCallback.
 * Each callback clears the loading state. It then either passes an AuthResult to handleResult with
 * step 2 or 3, or sorts a VolleyError into a network, 401, disabled or generic path. handleResult
 * maps resultStatus and, on SUCCESS, authStatus, and then picks the screen change from that status
 * and the step. phoneNumber and verificationCode must be set before the matching request method
 * runs, because each is read when the request is built.
 */
package app.sms.auth;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import jp.co.valvilio.pointpartner.analytics.RpcAuthErrorReporter;
import jp.co.valvilio.pointpartner.sms_auth.fragment.UserLockedFragment;
import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthActivity;

/**
 * Presenter for the SMS authentication steps. It maps each server result to a screen change, a
 * dialog or an analytics event. Every view call casts view to SmsAuthActivity, so any other
 * SmsAuthView fails with ClassCastException.
 */
public class SmsAuthPresenterImpl implements SmsAuthPresenter {

    public static final int RESULT_NONE = 0;

    public final SmsAuthView view;
    public final RpcAuthErrorReporter tracker;
    /**
     * Declared as the interface, but both request methods cast it to AuthClient, so any other
     * implementation fails there with ClassCastException.
     */
    public AuthClientApi repository;
    /**
     * Only requestSmsCode reads this; it is sent as tel_no.
     */
    public String phoneNumber;
    /**
     * Only verifySmsCode reads this; it is sent as code.
     */
    public String verificationCode;

    public SmsAuthPresenterImpl(SmsAuthView view, RpcAuthErrorReporter tracker,
            AuthClientApi repository) {
        this.view = view;
        this.tracker = tracker;
        this.repository = repository;
    }

    /**
     * Returns true only when the error body parses to an AuthResult whose resultStatus is
     * SYSTEM_ERROR or MAINTENANCE. A missing response, a missing or empty body, a
     * JsonParseException or any other status yields false.
     */
    public static boolean isMaintenanceError(VolleyError error) {
        AuthResult errorResult = null;
        try {
            // Decodes the body as UTF-8; the empty string stands for no response or no data and
            // skips parsing.
            String jsonBody = error.networkResponse != null
                    && error.networkResponse.data != null
                    ? new String(error.networkResponse.data, StandardCharsets.UTF_8)
                    : "";
            if (!jsonBody.equals("")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Uses StatusResponseDeserializerAlt rather than either of the AuthRequest
                // parsers.
                gsonBuilder.registerTypeAdapter(AuthResult.class, StatusResponseDeserializerAlt.INSTANCE);
                errorResult = gsonBuilder.create().fromJson(jsonBody, AuthResult.class);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        if (errorResult != null) {
            String resultStatus = errorResult.getResultStatus();
            // String.valueOf turns a null status into the text null, which matches no case, so a
            // null status gives false instead of throwing.
            switch (String.valueOf(resultStatus)) {
                case "SYSTEM_ERROR":
                case "MAINTENANCE":
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * False for null and for a zero-length string; whitespace counts as content.
     */
    public final boolean isNotEmpty(String str) {
        return str != null && str.length() != 0;
    }

    /**
     * Finishes the activity before sending the click event; pgn comes from
     * RpcAuthErrorReporter.getPgnName(stepId) and target is auth_close.
     */
    public void closeAuthScreen(int stepId) {
        ((SmsAuthActivity) view).finish();
        HashMap map = new HashMap<>();
        map.put("pgn", RpcAuthErrorReporter.getPgnName(stepId));
        map.put("target", "auth_close");
        tracker.sender.sendEvent("_rpc_click", map);
    }

    /**
     * sendCodeCallback passes stepId 2 and verifyCodeCallback passes 3. A null result or an empty
     * resultStatus shows the generic error dialog for that step.
     */
    public final void handleResult(AuthResult result, int stepId) {
        if (result == null || !isNotEmpty(result.getResultStatus())) {
            ((SmsAuthActivity) view).showErrorDialog(stepId);
            return;
        }

        String resultStatus = result.getResultStatus();
        int resultStatusCode;

        // Result statuses become codes: SUCCESS 0, MAINTENANCE 1, SYSTEM_ERROR 2, BUSINESS_ERROR
        // 3, INPUT_ERROR 4, and anything else -1. Only 0, 1 and 2 get their own branches below, so
        // BUSINESS_ERROR, INPUT_ERROR and unknown text all fall to the generic error dialog.
        switch (resultStatus) {
            case "SUCCESS":
                resultStatusCode = 0;
                break;
            case "SYSTEM_ERROR":
                resultStatusCode = 2;
                break;
            case "MAINTENANCE":
                resultStatusCode = 1;
                break;
            case "INPUT_ERROR":
                resultStatusCode = 4;
                break;
            case "BUSINESS_ERROR":
                resultStatusCode = 3;
                break;
            default:
                resultStatusCode = -1;
                break;
        }

        switch (resultStatusCode) {
            case 0:
                // A SUCCESS result still needs a non-empty authStatus; without one the step gets
                // the generic error dialog.
                if (!isNotEmpty(result.getAuthStatus())) {
                    ((SmsAuthActivity) view).showErrorDialog(stepId);
                    return;
                }
                String authStatus = result.getAuthStatus();
                int authStatusCode;
                // Auth statuses become codes 0 to 9, or -1 for unknown text, which lands in the
                // generic error dialog. For example, WRONG_CODE maps to 6, which shows the PIN
                // error dialog and reports an invalid PIN.
                switch (authStatus) {
                    case "NO_NEED_AUTHENTICATION":
                        authStatusCode = 4;
                        break;
                    case "AUTHENTICATED":
                        authStatusCode = 5;
                        break;
                    case "VERIFIED":
                        authStatusCode = 1;
                        break;
                    case "NEED_AUTHENTICATION":
                        authStatusCode = 7;
                        break;
                    case "NEED_VERIFICATION":
                        authStatusCode = 8;
                        break;
                    case "LOCKED":
                        authStatusCode = 0;
                        break;
                    case "AUTHENTICATION_OFF":
                        authStatusCode = 3;
                        break;
                    case "PREVIOUS_REQUEST_ONGOING":
                        authStatusCode = 2;
                        break;
                    case "WRONG_CODE":
                        authStatusCode = 6;
                        break;
                    case "INVALID_PHONE_NUMBER":
                        authStatusCode = 9;
                        break;
                    default:
                        authStatusCode = -1;
                        break;
                }
                switch (authStatusCode) {
                    case 0: {
                        // Only lockType SMS_LOCK swaps in the locked screen; any other or missing
                        // lock type finishes with success. Both paths then send the rpc_auth_lock
                        // page view.
                        if (isNotEmpty(result.getLockType()) && "SMS_LOCK".equals(result.getLockType())) {
                            // swap the step screens for the locked-user screen
                            SmsAuthActivity activity = (SmsAuthActivity) view;
                            activity.prepareLockedScreen();
                            activity.tabLayout.setVisibility(View.GONE);
                            activity.viewPager.setVisibility(View.GONE);
                            activity.errorFragmentContainer.setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // replace removes whatever fragment already sits in the error
                            // container before adding UserLockedFragment; commit schedules the
                            // change rather than running it at once.
                            transaction.replace(R.id.sms_auth_error_fragment_container, new UserLockedFragment(), null);
                            transaction.commit();
                        } else {
                            ((SmsAuthActivity) view).finishWithSuccess();
                        }
                        HashMap map = new HashMap<>();
                        map.put("pgn", "rpc_auth_lock");
                        tracker.sender.sendEvent("_rpc_pv", map);
                        break;
                    }
                    // VERIFIED marks the completion intent as authenticated, moves to the
                    // completed step and sends the rpc_auth_complete page view, whatever the step.
                    case 1: {
                        ((SmsAuthActivity) view).authCompleteIntent
                                .putExtra("rakuten.intent.extra.AUTHENTICATED", true);
                        ((SmsAuthActivity) view).showCompletedStep();
                        HashMap map = new HashMap<>();
                        map.put("pgn", "rpc_auth_complete");
                        tracker.sender.sendEvent("_rpc_pv", map);
                        break;
                    }
                    case 2: {
                        SmsAuthActivity activity = (SmsAuthActivity) view;
                        // The negative button has no listener, so it only closes the dialog; the
                        // positive button moves to PIN input through NextClickListener.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SMSAuthTheme_Dialog_Alert);
                        builder.setTitle(null);
                        builder.setMessage(R.string.sms_auth_error_previous_request_ongoing);
                        builder.setNegativeButton(R.string.sms_auth_option_close, null);
                        builder.setPositiveButton(R.string.sms_auth_option_next, new NextClickListener(activity));
                        builder.show();
                        HashMap map = new HashMap<>();
                        // This event uses the caller's step for pgn, unlike the timeout event
                        // further down, which always uses step 3.
                        map.put("pgn", RpcAuthErrorReporter.getPgnName(stepId));
                        map.put("error_code", "previous_request_ongoing");
                        tracker.sender.sendEvent("_rpc_auth_error", map);
                        break;
                    }
                    // AUTHENTICATION_OFF finishes with success at step 1, while steps 2 and 3 show
                    // the disabled dialog and report the step; any other step does nothing.
                    case 3:
                        switch (stepId) {
                            case 1:
                                ((SmsAuthActivity) view).finishWithSuccess();
                                break;
                            case 2:
                                ((SmsAuthActivity) view).showAuthDisabledDialog();
                                tracker.reportAuthOff(stepId);
                                break;
                            case 3:
                                ((SmsAuthActivity) view).showAuthDisabledDialog();
                                tracker.reportAuthOff(stepId);
                                break;
                            default:
                                break;
                        }
                        break;
                    // NO_NEED_AUTHENTICATION finishes with success at every step.
                    case 4:
                        ((SmsAuthActivity) view).finishWithSuccess();
                        break;
                    // AUTHENTICATED sets the extra before branching on the step, so
                    // authCompleteIntent carries it in every case, even for steps that do nothing
                    // else.
                    case 5:
                        ((SmsAuthActivity) view).authCompleteIntent
                                .putExtra("rakuten.intent.extra.AUTHENTICATED", true);
                        switch (stepId) {
                            case 1:
                                ((SmsAuthActivity) view).finishWithSuccess();
                                break;
                            // At step 2 the only button leads to RetryClickListener, which
                            // finishes with success when pressed.
                            case 2: {
                                SmsAuthActivity activity = (SmsAuthActivity) view;
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SMSAuthTheme_Dialog_Alert);
                                builder.setTitle(null);
                                builder.setMessage(R.string.sms_auth_error_authenticated_after_phone_input);
                                builder.setPositiveButton(R.string.sms_auth_option_ok, new RetryClickListener(activity));
                                builder.show();
                                break;
                            }
                            // At step 3 this matches VERIFIED: the completed step plus the
                            // rpc_auth_complete page view.
                            case 3: {
                                ((SmsAuthActivity) view).showCompletedStep();
                                HashMap map = new HashMap<>();
                                map.put("pgn", "rpc_auth_complete");
                                tracker.sender.sendEvent("_rpc_pv", map);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    // WRONG_CODE shows the PIN error dialog and reports an invalid PIN, at any
                    // step.
                    case 6:
                        ((SmsAuthActivity) view).showPinCodeErrorDialog();
                        tracker.reportInvalidPinCode();
                        break;
                    // NEED_AUTHENTICATION returns to phone input at steps 1 and 2. At step 3 it
                    // counts as a session timeout, and the OK button returns to phone input
                    // through TimeoutClickListener.
                    case 7:
                        switch (stepId) {
                            case 1:
                                ((SmsAuthActivity) view).showPhoneInputStep();
                                break;
                            case 2:
                                ((SmsAuthActivity) view).showPhoneInputStep();
                                break;
                            case 3: {
                                SmsAuthActivity activity = (SmsAuthActivity) view;
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SMSAuthTheme_Dialog_Alert);
                                builder.setTitle(null);
                                builder.setMessage(activity.getString(R.string.sms_auth_error_authentication_timeout));
                                builder.setPositiveButton(activity.getString(R.string.sms_auth_option_ok), new TimeoutClickListener(activity));
                                builder.show();
                                HashMap map = new HashMap<>();
                                map.put("pgn", RpcAuthErrorReporter.getPgnName(3));
                                map.put("error_code", "session_timeout");
                                tracker.sender.sendEvent("_rpc_auth_error", map);
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    // NEED_VERIFICATION moves to PIN input at any step; INVALID_PHONE_NUMBER below
                    // shows the phone error dialog and reports it.
                    case 8:
                        ((SmsAuthActivity) view).showPinInputStep();
                        break;
                    case 9:
                        ((SmsAuthActivity) view).showPhoneNumberErrorDialog();
                        tracker.reportInvalidPhoneNumber();
                        break;
                    default:
                        ((SmsAuthActivity) view).showErrorDialog(stepId);
                        break;
                }
                break;
            // MAINTENANCE and SYSTEM_ERROR share the disabled dialog, and neither sends an event
            // here.
            case 1:
            case 2:
                ((SmsAuthActivity) view).showAuthDisabledDialog();
                break;
            default:
                ((SmsAuthActivity) view).showErrorDialog(stepId);
        }
    }

    /**
     * Shows loading before queuing; sendCodeCallback clears it on either outcome. Both delegates
     * wrap sendCodeCallback, so success reaches onAuthResult and failure reaches onError.
     */
    public final void requestSmsCode() {
        ((SmsAuthActivity) view).setLoading(true);
        AuthClient client = (AuthClient) repository;
        SmsAuthConfig config = client.client;
        SendSuccessDelegate successListener = new SendSuccessDelegate(client, sendCodeCallback);
        SendErrorDelegate errorListener = new SendErrorDelegate(client, sendCodeCallback);
        RequestSmsCodeRequest request = new RequestSmsCodeRequest(config, successListener, errorListener, phoneNumber);
        client.queue.add(request);
    }

    /**
     * Same pattern as requestSmsCode but with verifyCodeCallback and verificationCode, so results
     * are handled as step 3.
     */
    public final void verifySmsCode() {
        ((SmsAuthActivity) view).setLoading(true);
        AuthClient client = (AuthClient) repository;
        SmsAuthConfig config = client.client;
        SuccessListener successListener = new SuccessListener(client, verifyCodeCallback);
        ErrorListener errorListener = new ErrorListener(client, verifyCodeCallback);
        VerifySmsCodeRequest request = new VerifySmsCodeRequest(config, successListener, errorListener, verificationCode);
        client.queue.add(request);
    }

    /**
     * Callback for the code request; every outcome clears loading first and uses step 2 for its
     * dialogs and for handleResult.
     */
    public AuthClientApi.AuthClientCallback sendCodeCallback
            = new AuthClientApi.AuthClientCallback() {

        // NoConnectionError is checked before networkResponse is read. isMaintenanceError is
        // consulted only when there is no response, or when networkResponse.statusCode is neither
        // 401 nor in 500 to 512.
        @Override
        public void onError(VolleyError error) {
            ((SmsAuthActivity) view).setLoading(false);
            // A null error gets the generic dialog early, because the checks below read fields of
            // the error.
            if (error == null) {
                ((SmsAuthActivity) view).showErrorDialog(2);
                return;
            }

            if (error instanceof NoConnectionError) {
                ((SmsAuthActivity) view).showNetworkErrorDialog(2);
            } else if (error.networkResponse != null
                    && error.networkResponse.statusCode == 401) {
                // When networkResponse.statusCode is 401, a listener is registered with SmsAuthManager and
                // no dialog is shown here.
                SmsAuthManager.instance
                        .registerListener(new PositiveButtonListener(this));
            } else if (error.networkResponse != null &&
                    error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode <= 512) {
                ((SmsAuthActivity) view).showAuthDisabledDialog();
            } else {
                // Reached for status codes other than 401 and 500 to 512, or when there is no
                // response. For example, a 400 whose body parses to MAINTENANCE shows the disabled
                // dialog, and a 513 with an empty body shows the generic one.
                if (SmsAuthPresenterImpl.isMaintenanceError(error)) {
                    ((SmsAuthActivity) view).showAuthDisabledDialog();
                } else {
                    ((SmsAuthActivity) view).showErrorDialog(2);
                }
            }
        }

        @Override
        public void onAuthResult(AuthResult result) {
            ((SmsAuthActivity) view).setLoading(false);
            SmsAuthPresenterImpl.this.handleResult(result, 2);
        }
    };

    /**
     * Callback for the verification request. It checks errors in the same order as
     * sendCodeCallback, but its dialogs use step 3 and a 401 registers a NegativeButtonListener
     * instead of a PositiveButtonListener.
     */
    public AuthClientApi.AuthClientCallback verifyCodeCallback
            = new AuthClientApi.AuthClientCallback() {

        @Override
        public void onError(VolleyError error) {
            ((SmsAuthActivity) view).setLoading(false);
            if (error == null) {
                ((SmsAuthActivity) view).showErrorDialog(3);
                return;
            }
            if (error instanceof NoConnectionError) {
                ((SmsAuthActivity) view).showNetworkErrorDialog(3);
            } else if (error.networkResponse != null
                    && error.networkResponse.statusCode == 401) {
                // As in sendCodeCallback, a 401 shows no dialog here; the listener wrapping this
                // callback is handed to SmsAuthManager.
                SmsAuthManager.instance
                        .registerListener(new NegativeButtonListener(this));
            } else if (error.networkResponse != null &&
                    error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode <= 512) {
                ((SmsAuthActivity) view).showAuthDisabledDialog();
            } else {
                // Only reached when there is no network response or the status is neither 401 nor
                // between 500 and 512.
                if (SmsAuthPresenterImpl.isMaintenanceError(error)) {
                    ((SmsAuthActivity) view).showAuthDisabledDialog();
                } else {
                    ((SmsAuthActivity) view).showErrorDialog(3);
                }
            }
        }

        @Override
        public void onAuthResult(AuthResult result) {
            ((SmsAuthActivity) view).setLoading(false);
            SmsAuthPresenterImpl.this.handleResult(result, 3);
        }
    };
}
