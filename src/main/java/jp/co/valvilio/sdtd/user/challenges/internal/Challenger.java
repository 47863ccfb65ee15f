package jp.co.valvilio.sdtd.user.challenges.internal;

import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Request;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;
import jp.co.valvilio.sdtd.user.challenges.internal.get.parameters.ProofOfWorkParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The challenge service (DefaultChallengeService's base URL).
 */
public final class Challenger {

    private Challenger() {
    }

    public interface Api {

        /**
         * Asks for a challenge for the page.
         */
        @POST("challenge")
        Call<Response> challenge(@Body Request request);

        /**
         * The proof-of-work parameters of a challenge of type 127.
         */
        @GET("proof-of-work")
        Call<ProofOfWorkParams> proofOfWorkParams(@Query("envelope") String sealedEnvelope);
    }
}
