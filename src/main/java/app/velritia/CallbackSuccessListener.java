/*
 * Adapts Volley's success callback to a LevelCallback: each string response is passed unchanged to
 * onSuccess on the callback given at construction.
 */
package app.velritia;

import com.android.volley.Response;

public final class CallbackSuccessListener implements Response.Listener<String> {
    public final LevelCallback callback;

    @Override
    public final void onResponse(String str) {
        LevelCallback levelCallback = this.callback;
        levelCallback.onSuccess(str);
    }

    public CallbackSuccessListener(LevelCallback levelCallback) {
        this.callback = levelCallback;
    }
}
