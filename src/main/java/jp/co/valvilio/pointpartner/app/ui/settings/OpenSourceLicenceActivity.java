/*
 * Shows the open-source licence list: it inflates its layout, sets the title, hides the bottom
 * navigation and fills the list view with a LicenseAdapter built on this activity.
 */
package jp.co.valvilio.pointpartner.app.ui.settings;

import android.os.Bundle;
import android.widget.ListView;

import app.ui.extras.LicenseAdapter;
import app.nav.BaseActivity;

import jp.co.valvilio.pointpartner.app.R;

public class OpenSourceLicenceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oss);
        initBaseActivity(true);
        setTitle(getString(R.string.open_source_licence));
        showBottomNavigation(false);

        final ListView listView = (ListView) findViewById(R.id.open_source_licence_list);
        LicenseAdapter mLicenseAdapter;
        // The adapter is a local variable, so after onCreate the list view holds the only
        // reference to it.
        mLicenseAdapter = new LicenseAdapter(this);

        listView.setAdapter(mLicenseAdapter);
    }
}
