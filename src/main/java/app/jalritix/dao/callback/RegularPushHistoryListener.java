/*
 * Receives a token result from Volley and hands it, together with the push-history callback, to
 * RegularPushHistoryDaoImpl.fetchPushHistory on a fresh thread.
 */
package app.jalritix.dao.callback;

import com.android.volley.Response;

import jp.co.valvilio.api.rae.engine.model.TokenResult;
import jp.co.valvilio.pointpartner.app.jalritix.dao.IRegularPushHistoryDao;
import jp.co.valvilio.pointpartner.app.jalritix.dao.RegularPushHistoryDaoImpl;

public final class RegularPushHistoryListener implements Response.Listener<TokenResult> {

	public final RegularPushHistoryDaoImpl pushHistoryDao;
	public final IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback historyCallback;

	public RegularPushHistoryListener(RegularPushHistoryDaoImpl pushHistoryDao,
	                           IRegularPushHistoryDao.IGetPushHistory.IRegularPushHistoryCallback callback) {
		this.pushHistoryDao = pushHistoryDao;
		this.historyCallback = callback;
	}

	@Override
	public void onResponse(final TokenResult tokenResult) {
		// Volley delivers listener calls on the main thread by default, so the fetch moves to a
		// new thread; each response starts its own thread, and nothing joins or limits them.
		new Thread(() -> pushHistoryDao.fetchPushHistory(tokenResult, historyCallback)).start();
	}
}
