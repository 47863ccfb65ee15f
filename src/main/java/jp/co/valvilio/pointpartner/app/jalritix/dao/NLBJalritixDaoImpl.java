package jp.co.valvilio.pointpartner.app.jalritix.dao;

import com.android.volley.Request;

import app.jalritix.dao.callback.JalritixErrorListener;
import app.promo.PromoSdk;
import jp.co.valvilio.pointpartner.app.targetingtool.stagingstub.SSNLBJalritixRequest;

/**
 * The messages for users who are not logged in, from the content list (content id
 * app_nlb_jalritix_cmn) on the app's queue, in the same envelope as the staging content.
 */
public class NLBJalritixDaoImpl implements IJalritixDao {

    @Override
    public void fetchJalritix(Callback callback) {
        PromoSdk.instance.addRequest(new SSNLBJalritixRequest(Request.Method.POST,
                "/engine/api/PointPartner/ListContent/20180525",
                "https://content-api.example",
                "app_nlb_jalritix_cmn",
                callback::onSuccess, new JalritixErrorListener(callback)));
    }
}
