/*
 * Fetches targeting-tool content asynchronously and reports either a list of parsed items or the
 * Volley error through a callback.
 */
package jp.co.valvilio.pointpartner.app.targetingtool;

import com.android.volley.VolleyError;

import java.util.List;

public interface ITargetingToolDao {

    void fetchTargetingToolMessages(ITargetingToolCallback itargetingtoolcallback);

    public static interface ITargetingToolCallback {
        void onSuccess(List<? extends ITargetingToolProperties> content);
        void onError(VolleyError error);
    }

}
