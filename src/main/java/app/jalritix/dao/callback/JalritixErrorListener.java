/*
 * Adapts a Volley error callback to IJalritixDao.Callback, passing on only the VolleyError's
 * message wrapped in a new Error; that message may be null.
 */
package app.jalritix.dao.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.valvilio.pointpartner.app.jalritix.dao.IJalritixDao;

public final class JalritixErrorListener implements Response.ErrorListener {

	public final IJalritixDao.Callback callback;

	public JalritixErrorListener(IJalritixDao.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(new Error(error.getMessage()));
	}
}
