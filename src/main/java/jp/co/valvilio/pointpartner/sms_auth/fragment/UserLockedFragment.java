/*
 * Shows a static screen by inflating the user-locked layout; it holds no state and handles no
 * input.
 */
package jp.co.valvilio.pointpartner.sms_auth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.pointpartner.app.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserLockedFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sms_auth_fragment_user_locked, container, false);
    }
}
