/*
 * The settings tab: it shows the settings layout and sends a page-view event when its view is
 * created. It wires the About row to open the About screen and shows a fixed version string. It
 * hides any options menu items while it is shown. Each time it resumes, it asks the shared
 * root-check dialog to show its warning.
 */
package app.settings.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.points.mobile.main.ui.nlb.NlbAnalytics;
import app.auth.token.RootCheckDialog;

import jp.co.valvilio.pointpartner.app.R;

public class SettingsFragment extends Fragment {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            // Clearing after super removes every item added earlier, so this tab shows an empty
            // options menu.
            menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nlb_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NlbAnalytics.sendPageView(NlbAnalytics.tabNames.settings);
        // The About row must exist in fragment_nlb_settings, or findViewById returns null here.
        view.findViewById(R.id.about_app).setOnClickListener(new AboutClickListener(this));

        // show version name
        final TextView version = (TextView) view.findViewById(R.id.version_text);
        // The version shown is a hard-coded literal, not read from the package, so it must be
        // updated by hand.
        version.setText("5.12.0");
    }

    @Override
    public void onResume() {
        super.onResume();

        // show warning for rooted devices
        final RootCheckDialog rootCheckDialog = RootCheckDialog.getInstance();
        // Running this in onResume repeats the check every time the tab returns to the foreground.
        rootCheckDialog.showRootWarning(getContext());
    }
}
