package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.VolleyError;

import java.util.List;

import app.push.sdk.android.core.history.PushRecord;

/**
 * The member's push history on the push platform: reading it, and marking a message read.
 */
public interface IRegularPushHistoryDao {

    interface IGetPushHistory {

        void fetchRegularGetPushHistoryData(IRegularPushHistoryCallback callback);

        /**
         * Told on the main thread.
         */
        interface IRegularPushHistoryCallback {
            void onGetPushedHistory(List<PushRecord> pushHistoryList);

            void onPushError(Exception exception);

            void onErrorResponse(VolleyError error);
        }
    }

    interface ISetPushHistory {

        /**
         * Marks the message of this request id read; a null id marks nothing.
         */
        void fetchRegularSetPushHistoryData(String requestId);
    }
}
