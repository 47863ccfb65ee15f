/*
 * Hosts the cross-promotion screen, which lists other apps in a fragment. onCreate sets up the
 * base layout and then calls refreshNow, which attaches a new AlviTiaFragment the first time and
 * re-runs the fetch through that fragment on later calls. The fragment receives the results and
 * errors and owns the pending request. With no network, refreshNow shows the base error message
 * and starts no request.
 */
package app.alvitia;

import android.os.Bundle;

import app.nav.BaseActivity;
import app.promo.PromoSdk;
import app.rating.NetworkUtils;

import jp.co.valvilio.pointpartner.app.R;

public class AlviTiaActivity extends BaseActivity {

    public AlviTiaFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_promotion);
        initBaseActivity();
        refreshNow();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.cp_title));
        showBottomNavigation(true);
    }

    @Override
    public void refreshNow() {
        // The network check comes first so that neither the base refresh nor any fetch runs while
        // offline.
        if (NetworkUtils.isNetworkAvailable(this)) {
            super.refreshNow();
            if (fragment != null) {
                fragment.baseActivity.showBaseProgress();
                // The fragment is passed as both success and error listener, and the returned
                // request is stored on it so its onStop can cancel the call.
                fragment.request = PromoSdk.instance.fetchCrossPromo(fragment, fragment);
            } else {
                // After a configuration change the fragment manager may already hold a restored
                // fragment in the container, so that instance is adopted instead of adding a
                // second one on top.
                fragment = (AlviTiaFragment) getFragmentManager().findFragmentById(R.id.container);
                if (fragment != null) {
                    return;
                }
                Bundle args = new Bundle();

                fragment = new AlviTiaFragment();
                fragment.setArguments(args);

                // No fetch is issued here for a new fragment because its own onCreate starts the
                // first request.
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, fragment)
                        .commit();
            }

        } else {
            setBaseErrorMessage();
        }
    }
}
