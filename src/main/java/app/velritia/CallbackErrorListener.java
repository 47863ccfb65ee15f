/*
 * Adapts Volley's error callback to a LevelCallback: each VolleyError is passed unchanged to
 * onError on the callback given at construction.
 */
package app.velritia;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CallbackErrorListener implements Response.ErrorListener {
    public final LevelCallback callback;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        LevelCallback levelCallback = this.callback;
        levelCallback.onError(volleyError);
    }

    public CallbackErrorListener(LevelCallback levelCallback) {
        this.callback = levelCallback;
    }
}
