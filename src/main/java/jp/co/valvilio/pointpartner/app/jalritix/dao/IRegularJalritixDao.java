package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.VolleyError;

import java.util.List;

import jp.co.valvilio.pointpartner.app.jalritix.model.RegularJalritixDto;

/**
 * The regular (common and default) service messages of the information screen.
 */
public interface IRegularJalritixDao {

    void fetchRegularJalritixMessages(IRegularJalritixCallback callback);

    interface IRegularJalritixCallback {
        void onSuccess(List<RegularJalritixDto> data);

        void onError(VolleyError error);
    }
}
