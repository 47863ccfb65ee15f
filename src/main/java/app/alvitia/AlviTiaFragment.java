/*
 * Loads the list of promoted apps and shows it in a ListView. The fetch starts in onCreate, and
 * the response arrives back at this class because it is both the success and the error listener. A
 * non-empty response fills the list and switches the host activity from progress to content. An
 * empty or failed response shows the host's error message. The host must be a BaseActivity, since
 * every progress and error call goes through it.
 */
package app.alvitia;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.nav.BaseActivity;
import app.promo.PromoSdk;
import app.ui.extras.AppListAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.valvilio.pointpartner.app.R;
import jp.co.valvilio.pointpartner.lib.api.model.CPAppResponse;

public class AlviTiaFragment extends Fragment implements Response.Listener<CPAppResponse[]>, Response.ErrorListener {

    public BaseActivity baseActivity;
    public ListView listView;
    public Request request;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing fast here keeps baseActivity non-null for every later callback. The instanceof
        // test alone already rejects null, so the explicit null check adds nothing to it.
        if (activity == null || !(activity instanceof BaseActivity)) {
            throw new IllegalStateException("Activity does not extend BaseActivity");
        }
        this.baseActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity.showBaseProgress();
        // The request is kept so onStop can cancel it if the screen stops before the response
        // arrives.
        request = PromoSdk.instance.fetchCrossPromo(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.fragment_cross_promotion, container, false);
        // listView is assigned only here, so onResponse relies on the view having been created
        // before results are delivered.
        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setSelector(R.drawable.selector_transparent_onclick);
        return rootView;
    }

    @Override
    public void onResponse(CPAppResponse[] appResponses) {
        // A null array and a zero-length array both fall through to the error message. Progress is
        // not hidden on that path by this class.
        if (appResponses != null && appResponses.length != 0) {
            // The array is copied into an ArrayList because the list from Arrays.asList is
            // fixed-size, and removeAll on it would throw. For example, [a, null, b] becomes [a,
            // b]. An array holding only nulls yields an empty list that is still shown as content.
            List<CPAppResponse> list = new ArrayList<>(Arrays.asList(appResponses));
            list.removeAll(Collections.singleton(null));
            listView.setAdapter(new AppListAdapter(getActivity(), R.layout.layout_cross_promotion, list));
            listView.setOnItemClickListener(new AppItemClickListener(this));
            baseActivity.showContentView();
            baseActivity.hideBaseProgress();
        } else {
            baseActivity.setBaseErrorMessage();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        baseActivity.setBaseErrorMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (request != null) {
            // Cancelling makes Volley skip delivery, so no listener runs against a stopped
            // fragment.
            request.cancel();
        }
    }
}
