/*
 * Inflates its own bottom bar layout, while NLBBaseActivity sets the click listener and selected
 * position through members inherited from BottomNavigationFragment.
 */
package jp.co.valvilio.pointpartner.app.nlb.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.nav.themed.BottomNavigationFragment;

import jp.co.valvilio.pointpartner.app.R;

/**
 * The bottom navigation bar of the NLB screens.
 */
public class NLBBottomNavigationFragment extends BottomNavigationFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        return inflater.inflate(
            R.layout.fragment_bottom_navigation,
            container, false
        );
    }
}
