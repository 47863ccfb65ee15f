package app.recaptcha;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.SingleEmitter;

/**
 * The default success callback for ReCaptcha verification flow, handling valid tokens, else it
 * will signal an error callback
 */

public final class RecaptchaSuccessListener implements OnSuccessListener {
    //The emitter for the recaptcha token result
    public final SingleEmitter emitter;

    /**
     * Constructs a {@link RecaptchaSuccessListener}
     *
     * @param emitter The emitter for the recaptcha token result
     */
    public RecaptchaSuccessListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result must be a reCAPTCHA response; any other type throws ClassCastException.
        final String token = ((SafetyNetApi.RecaptchaTokenResponse) o).getTokenResult();
        //Proceeds if the token was valid
        if (token != null && !token.isEmpty()) {
            //Delivers the token once, unless the emitter has already been disposed
            emitter.onSuccess(token);
        } else {
            //Otherwise, signals a general exception to the error callback
            emitter.onError(new IllegalStateException("Empty reCAPTCHA token!"));
        }
    }
}
