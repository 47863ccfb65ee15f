package app.view;

import app.auth.token.ConnectivityReceiver;

/**
 * The loading side of a screen.
 */
public interface ProgressView {

    /**
     * A connectivity listener whose screen shows loading while a network is connected.
     */
    interface ProgressListener extends ConnectivityReceiver.ProgressListener {
        void setLoading(boolean loading);

        @Override
        default void onNetworkChanged(boolean isNetworkAvailable) {
            setLoading(isNetworkAvailable);
        }
    }
}
