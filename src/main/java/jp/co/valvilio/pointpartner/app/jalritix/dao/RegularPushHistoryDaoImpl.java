/*
 * Both operations first fetch a member token through ErrorReporter.startAuthTask under the "jid"
 * key. Reading hands the token to a RegularPushHistoryListener built with this object and the
 * callback. fetchPushHistory then turns the platform's JSON array into PushRecord objects and
 * posts either the list or the exception through a main-looper Handler. Marking a message read
 * sends setHistoryRead with the token and request id, and an auth failure there goes unreported.
 */
package jp.co.valvilio.pointpartner.app.jalritix.dao;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.auth.task.AuthCallback;
import app.jalritix.dao.callback.RegularPushHistoryListener;
import app.push.core.PushClient;
import app.push.sdk.android.core.history.PushRecord;
import app.push.sdk.android.core.history.PushStatus;
import jp.co.valvilio.api.rae.engine.model.TokenResult;
import token.auth.ErrorReporter;
import token.auth.TokenWrapper;

/**
 * The member's push history on the push platform, with the member's token: reading it (on a
 * worker thread, told on the main thread) and marking a message read.
 */
public class RegularPushHistoryDaoImpl implements IRegularPushHistoryDao.IGetPushHistory,
        IRegularPushHistoryDao.ISetPushHistory {

    private final RequestQueue mQueue;
    /**
     * Bound to the main looper, so results posted from the worker thread reach the callback on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RegularPushHistoryDaoImpl(RequestQueue requestQueue) {
        mQueue = requestQueue;
    }

    @Override
    public void fetchRegularGetPushHistoryData(IRegularPushHistoryCallback callback) {
        RegularPushHistoryListener listener = new RegularPushHistoryListener(this, callback);
        ErrorReporter.startAuthTask("jid", new AuthCallback<TokenWrapper<TokenResult>>() {
            @Override
            public void onAuthSuccess(TokenWrapper<TokenResult> token) {
                listener.onResponse(token.value);
            }

            @Override
            public void onAuthError(Exception exception) {
                // Auth failures go to onPushError straight away, on the thread the auth task calls
                // back on, not through mainHandler.
                callback.onPushError(exception);
            }
        });
    }

    /**
     * Reads the history with the token; runs on a worker thread.
     */
    public void fetchPushHistory(TokenResult tokenResult, IRegularPushHistoryCallback callback) {
        try {
            // Any exception from here to the end of the loop ends in onPushError, so a partly read
            // array is never delivered. For example, getJSONObject throws when an element is not
            // an object.
            JSONArray records = PushClient.getInstance().getPushedHistory(tokenResult.getAccessToken());
            List<PushRecord> history = new ArrayList<>();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                PushRecord pushRecord = new PushRecord();
                // The opt getters give "" for a missing string and 0 for a missing date, so a
                // record with no fields is still added.
                pushRecord.requestId = record.optString("request_id");
                pushRecord.data = record.optString("data");
                pushRecord.device = record.optString("device");
                pushRecord.deviceName = record.optString("device_name");
                pushRecord.registerDate = record.optLong("register_date");
                pushRecord.status = PushStatus.fromValue(record.optString("status"));
                history.add(pushRecord);
            }
            // The list is built locally and left untouched after posting, so the main thread
            // receives it complete.
            mainHandler.post(() -> callback.onGetPushedHistory(history));
        } catch (Exception e) {
            mainHandler.post(() -> callback.onPushError(e));
        }
    }

    @Override
    public void fetchRegularSetPushHistoryData(String requestId) {
        if (requestId == null) {
            return;
        }
        ErrorReporter.startAuthTask("jid", new AuthCallback<TokenWrapper<TokenResult>>() {
            @Override
            public void onAuthSuccess(TokenWrapper<TokenResult> token) {
                // The two trailing nulls are passed for the remaining arguments, and no outcome of
                // the call is reported back.
                PushClient.getInstance().setHistoryRead(token.token, requestId, null, null);
            }

            @Override
            public void onAuthError(Exception exception) {
            }
        });
    }
}
