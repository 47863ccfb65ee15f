/*
 * Handles the Play Install Referrer setup result. When the service is ready, it reads the referrer
 * string, stores it through RatingPrefs under the application context and ends the client
 * connection. Any other result code and any disconnect are ignored.
 */
package app.push;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.App;

public class InstallReferrerListener implements InstallReferrerStateListener {

    public final InstallReferrerClient referrerClient;
    public final App app;

    public InstallReferrerListener(App app, InstallReferrerClient referrerClient) {
        this.app = app;
        this.referrerClient = referrerClient;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            // 0: the referrer service is ready
            case 0:
                try {
                    // getInstallReferrer can throw RemoteException, in which case nothing is
                    // stored.
                    String referrer = referrerClient.getInstallReferrer().getInstallReferrer();

                    RatingPrefs.setInstallReferrerInfo(app.getApplicationContext(), referrer);

                    referrerClient.endConnection();
                } catch (RemoteException e) {
                    // endConnection() is called on the RemoteException path as well as after a
                    // successful read.
                    referrerClient.endConnection();
                    e.printStackTrace();
                }

            // Case 0 falls through to here, so every result code ends with a plain return.
            default:
                return;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
