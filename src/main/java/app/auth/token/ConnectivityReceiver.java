package app.auth.token;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.rating.NetworkUtils;

/**
 * Registered in code for CONNECTIVITY_ACTION by the screens that react to the network coming and
 * going; each broadcast tells the listener whether a network is connected now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ProgressListener {
        void onNetworkChanged(boolean isNetworkAvailable);
    }

    public final ProgressListener listener;

    public ConnectivityReceiver(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkChanged(NetworkUtils.isNetworkAvailable(context));
    }
}
