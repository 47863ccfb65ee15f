/*
 * Fetches a challenge over HTTP and, when the server asks for proof-of-work, solves it locally and
 * attaches the answer. Each fetch builds a fresh OkHttp client with tagged sockets, a Moshi
 * instance that enforces @Required fields, and a Retrofit instance whose envelope converter
 * unwraps result-wrapped responses before Moshi parses them. Every network call goes through
 * request(), which turns null bodies and runtime parse failures into IOException. A timed-out
 * solve is reported as an event and retried with a new challenge, for at most four fetches in all.
 */
package app.challenge.service;

import android.content.Context;

import app.challenge.service.proofofwork.EnvelopeConverterFactory;
import app.challenge.service.proofofwork.ProofOfWork;
import app.challenge.service.proofofwork.ProofOfWorkTimeoutException;
import app.challenge.service.proofofwork.RequiredFieldsJsonAdapter;
import app.challenge.service.proofofwork.TaggingSocketFactory;

import app.sms.auth.ExternalEventBroadcaster;

import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import jp.co.valvilio.sdtd.user.challenges.internal.Challenger.Api;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;
import jp.co.valvilio.sdtd.user.challenges.internal.get.parameters.ProofOfWorkParams;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Requests a challenge from the remote challenge service and solves its proof-of-work when one is required.
 *
 * <p>The calls are blocking network requests.
 */
@AllArgsConstructor
@SuppressWarnings("CatchException")
public class DefaultChallengeService implements ChallengeService {
    @NonNull
    public String baseUrl;
    @NonNull
    public String pageId;
    @NonNull
    public Context context;

    @Data
    public static final class ChallengeImpl implements ChallengeResult {
        @NonNull
        public final String pageId;
        @NonNull
        public final String sealedEnvelope;
        /**
         * Empty for type 0, the solved string for type 127, and null for any other type.
         */
        public final String guess;
        public final int type;
    }

    @Override
    public ChallengeResult getChallenge() throws IOException {
        // The first fetch plus three retries, so at most four fetches.
        return fetchChallenge(3);
    }

    @SuppressWarnings("SyntheticAccessor")
    public final ChallengeResult fetchChallenge(int tries) throws IOException {
        final SocketFactory factory = new TaggingSocketFactory(SocketFactory.getDefault());
        final OkHttpClient client = new OkHttpClient.Builder()
                .socketFactory(factory)
                .build();
        // Registered with add so that it sees each type before Moshi's built-in adapters and can
        // wrap them.
        final Moshi moshi = new Moshi.Builder()
                .add(RequiredFieldsJsonAdapter.FACTORY)
                .build();
        // Retrofit asks converter factories in the order they were added, so the envelope factory
        // must come before Moshi's, which accepts any type.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build();
        final Api api = retrofit.create(Api.class);
        final Response response = request("challenge", new ChallengeCall(this, api));

        final String guess;
        switch (response.type()) {
            // no work to solve
            case 0:
                guess = "";
                break;

            // proof-of-work challenge
            case 127: {
                final ProofOfWorkParams params =
                        request("proof-of-work params", new FetchProofOfWorkCall(api, response));
                final Map map = new HashMap<>();
                map.put("seed", "" + params.seed());
                map.put("key", params.key());
                map.put("mask", params.mask());
                // Records which fetch this is: tries 3 on the first call gives 1, and the last
                // retry, with tries 0, gives 4.
                map.put("attempts", "" + (4 - tries));
                final long timeout = 5L;
                final TimeUnit unit = TimeUnit.SECONDS;

                try {
                    // Blocks this thread for up to five seconds.
                    final ProofOfWork.Result result = ProofOfWork.solve(params.key(), params.mask(), params.seed(), timeout, unit);
                    map.put("bandwidth", "" + result.getAttemptsPerSecond());
                    map.put("time", "" + result.getElapsedMillis());

                    ExternalEventBroadcaster.sendExternalEvent(
                            context,
                            "_rem_pow_stats",
                            map);
                    guess = result.getGuess();
                } catch (ProofOfWorkTimeoutException e) {
                    // Estimates a rate over the full timeout as 1000 * attempts / 5000, so
                    // 1,000,000 attempts gives 200000 per second.
                    map.put("bandwidth", "" + TimeUnit.SECONDS.toMillis(1) * e.attempts / unit
                            .toMillis(timeout));
                    map.put("time", "" + unit.toMillis(timeout));

                    ExternalEventBroadcaster.sendExternalEvent(
                            context,
                            "_rem_pow_timeout",
                            map);

                    // Each retry fetches a fresh challenge. When tries reaches 0, the method
                    // returns null instead of throwing.
                    return tries > 0 ? fetchChallenge(tries - 1) : null;
                }
                break;
            }
            default:
                guess = null;
        }

        // Built outside request(), so a null sealedEnvelope here throws NullPointerException
        // rather than IOException.
        return new ChallengeImpl(
                pageId,
                response.sealedEnvelope(),
                guess,
                response.type());
    }

    /**
     * Runs a call and guarantees a non-null result. A null return fails requireNonNull, and that
     * NullPointerException is rethrown as an IOException carrying what, as are a Moshi
     * JsonDataException and any other runtime exception. IOExceptions from the call pass through
     * unchanged.
     */
    public final <V> V request(String what, ThrowingCall<V> call) throws IOException {
        try {

            return Objects.requireNonNull(call.call());
        } catch (RuntimeException e) {
            throw new IOException("While requesting" + what, e);
        }
    }

    /**
     * Like Callable but limited to IOException, so request() only has to catch runtime failures.
     */
    @FunctionalInterface
    public interface ThrowingCall<V> {
        V call() throws IOException;
    }
}
