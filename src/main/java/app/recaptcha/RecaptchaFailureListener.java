package app.recaptcha;

import e.b.a.d.o.e_2;

import f.c.v;

/**
 * An delegate callback which handles for failed ReCaptcha verification
 */

public final class RecaptchaFailureListener implements e_2 {
    //The emitter for the recaptcha token result
    public final v emitter;

    /**
     * Constructs a {@link RecaptchaFailureListener}
     *
     * @param emitter The emitter for the recaptcha token result
     */
    public RecaptchaFailureListener(v emitter) {
        this.emitter = emitter;
    }

    /**
     * Any exception from the verification task is passed on unchanged as the emitter's error.
     */
    @Override
    public final void d(Exception e) {
        ((f.c.c0.e.f.a.a_2) emitter).a(e);
    }
}
