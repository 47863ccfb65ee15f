package app.points.mobile.main.ui.list.adapter;

import android.view.View;

/**
 * The click callback the data binding compiler generates: it hands each click to the binding with
 * the id of the view's listener.
 */
public class ItemClickListener implements View.OnClickListener {
    final ItemClickCallback mListener;
    final int mSourceId;

    public ItemClickListener(ItemClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onItemClick(mSourceId, callbackArg_0);
    }

    public interface ItemClickCallback {
        void onItemClick(int sourceId, View callbackArg_0);
    }
}
