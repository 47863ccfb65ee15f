package jp.co.valvilio.sdtd.user.challenges.internal.get.challenge;

import com.squareup.moshi.Json;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

/**
 * A challenge: its type (0 no work, 127 proof of work) and the sealed envelope the token request
 * hands back with the answer.
 */
@Enveloped
public final class Response {

    @Json(name = "type")
    public int type;

    @Required
    @Json(name = "envelope")
    public String sealedEnvelope;

    public int type() {
        return type;
    }

    public String sealedEnvelope() {
        return sealedEnvelope;
    }
}
