/*
 * Wraps another click listener: on each click it asks the input method service to hide the
 * keyboard from the focused view's window, then calls the wrapped listener.
 */
package h.a.a.c.b.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Closes the soft keyboard, then passes the click on.
 */
public final class HideKeyboardClickListener implements View.OnClickListener {

    public final Activity activity;
    public final View.OnClickListener listener;

    public HideKeyboardClickListener(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so this step is skipped;
        // the wrapped listener runs either way.
        if (inputMethodManager != null && focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        listener.onClick(view);
    }
}
