/*
 * Registers the device with the push client as soon as a token arrives, passing the token's access
 * token and the key held since construction.
 */
package app.jalritix.dao.callback;

import com.android.volley.Response;

import app.push.core.PushClient;

import jp.co.valvilio.api.rae.engine.model.TokenResult;

public final class TokenResponseListener implements Response.Listener<TokenResult> {

	public final String jalritixKey;

	public TokenResponseListener(String jalritixKey) {
		this.jalritixKey = jalritixKey;
	}

	@Override
	public void onResponse(TokenResult tokenResult) {
		PushClient.getInstance().registerDevice(tokenResult.getAccessToken(), jalritixKey, "", null, null, null, null);
	}
}
