package com.example.points.client.app.binding.callback;

import android.view.View;

import app.points.mobile.main.ui.list.adapter.ItemClickListener;

/**
 * The generated click callback under the name the card list binding uses: an ItemClickListener
 * whose callback takes the click as onClick.
 */
public class Listener extends ItemClickListener {
    public Listener(ClickCallback listener, int sourceId) {
        super(listener, sourceId);
    }

    public interface ClickCallback extends ItemClickCallback {
        void onClick(int sourceId, View callbackArg_0);

        @Override
        default void onItemClick(int sourceId, View callbackArg_0) {
            onClick(sourceId, callbackArg_0);
        }
    }
}
