/*
 * Closes a CashDetailFragment on any click by calling its dismiss; the clicked view is ignored, so
 * one instance could serve several buttons.
 */
package app.card.listener;

import android.view.View;

/**
 * Dismisses the CashDetailFragment when clicked.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final CashDetailFragment fragment;

    public CloseClickListener(CashDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
