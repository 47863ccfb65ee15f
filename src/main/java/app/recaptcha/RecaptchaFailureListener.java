package app.recaptcha;

import com.google.android.gms.tasks.OnFailureListener;

import io.reactivex.SingleEmitter;

/**
 * An delegate callback which handles for failed ReCaptcha verification
 */

public final class RecaptchaFailureListener implements OnFailureListener {
    //The emitter for the recaptcha token result
    public final SingleEmitter emitter;

    /**
     * Constructs a {@link RecaptchaFailureListener}
     *
     * @param emitter The emitter for the recaptcha token result
     */
    public RecaptchaFailureListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * Any exception from the verification task is passed on unchanged as the emitter's error.
     */
    @Override
    public final void onFailure(Exception e) {
        emitter.onError(e);
    }
}
