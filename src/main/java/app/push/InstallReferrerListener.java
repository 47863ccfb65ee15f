package app.push;

import android.os.RemoteException;

import app.rating.RatingPrefs;

import jp.co.valvilio.pointpartner.app.App;

public class InstallReferrerListener implements e.a.a.a.c_2 {

    public final e.a.a.a.a referrerClient;
    public final App app;

    public InstallReferrerListener(App app, e.a.a.a.a referrerClient) {
        this.app = app;
        this.referrerClient = referrerClient;
    }

    @Override
    public void a(int responseCode) {
        // Only code 0 does any work; case 0 falls through to the default return.
        switch (responseCode) {
            // 0: the referrer service is ready
            case 0:
                try {
                    // The referrer string is stored in rating prefs for later use.
                    String referrer = referrerClient.b().a.getString("install_referrer");

                    RatingPrefs.setInstallReferrerInfo(app.getApplicationContext(), referrer);

                    referrerClient.a();
                } catch (RemoteException e) {
                    // a() is called on the RemoteException path as well as after a successful
                    // read.
                    referrerClient.a();
                    e.printStackTrace();
                }

            default:
                return;
        }
    }
}
