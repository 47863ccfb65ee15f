package app.recaptcha;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.concurrent.Executor;

import jp.co.valvilio.pointpartner.app.security.RecaptchaService;

/**
 * Verifies the user with reCAPTCHA and emits the resulting token.
 */
public final class RecaptchaVerifier implements SingleOnSubscribe<String> {
    //The recaptcha service which contains data and logic for reCaptcha verification
    public final RecaptchaService service;

    /**
     * Constructs a {@link RecaptchaVerifier}
     *
     * @param service    The recaptcha service which contains data and logic
     *                   for reCaptcha verification
     */
    public RecaptchaVerifier(RecaptchaService service) {
        this.service = service;
    }

    /**
     * Starts reCAPTCHA verification with the service's site key and reports the token or the
     * failure through the emitter; both listeners use the same executor.
     */
    @Override
    public final void subscribe(SingleEmitter<String> emitter) {
        final SafetyNetClient client = service.client;
        final String apiKey = service.apiKey;
        // A null or empty site key throws before any request is started, so the emitter is
        // never called.
        //Starts the verification and converts its pending result into a task
        Task<SafetyNetApi.RecaptchaTokenResponse> task = client.verifyWithRecaptcha(apiKey);
        RecaptchaSuccessListener successListener = new RecaptchaSuccessListener(emitter);
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new RecaptchaFailureListener(emitter));
    }
}
