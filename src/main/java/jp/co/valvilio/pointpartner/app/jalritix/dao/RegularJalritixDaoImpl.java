package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import jp.co.valvilio.pointpartner.app.targetingtool.stagingstub.SSJalritixRequest;

/**
 * The regular messages from the content list (content id app_jalritix_cmn), in the same envelope
 * as the staging content: content_data.app_jalritix_cmn.json holds {"data": [...]}.
 */
public class RegularJalritixDaoImpl implements IRegularJalritixDao {

    private final RequestQueue mQueue;

    public RegularJalritixDaoImpl(RequestQueue requestQueue) {
        mQueue = requestQueue;
    }

    @Override
    public void fetchRegularJalritixMessages(IRegularJalritixCallback callback) {
        mQueue.add(new SSJalritixRequest(Request.Method.POST,
                "/engine/api/PointPartner/ListContent/20180525",
                "https://content-api.example",
                "app_jalritix_cmn",
                callback::onSuccess, callback::onError));
    }
}
