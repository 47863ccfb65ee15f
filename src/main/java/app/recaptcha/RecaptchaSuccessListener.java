package app.recaptcha;

import e.b.a.d.o.f_2;

import f.c.v;

/**
 * The default success callback for ReCaptcha verification flow, handling valid tokens, else it
 * will signal an error callback
 */

public final class RecaptchaSuccessListener implements f_2 {
    //The emitter for the recaptcha token result
    public final v emitter;

    /**
     * Constructs a {@link RecaptchaSuccessListener}
     *
     * @param emitter The emitter for the recaptcha token result
     */
    public RecaptchaSuccessListener(v emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object o) {
        // The result must be a reCAPTCHA response; any other type throws ClassCastException.
        final String token = ((e.b.a.d.k.d_2.b_2) ((e.b.a.d.k.d_2.a) o).a).p0();
        //Proceeds if the token was valid
        if (token != null && !token.isEmpty()) {
            f.c.c0.e.f.a.a_2 singleEmitter = (f.c.c0.e.f.a.a_2) emitter;
            f.c.c0.a.c_2 disposed = f.c.c0.a.c_2.DISPOSED;
            //Delivers the token once, unless the emitter has already been disposed
            if (singleEmitter.get() != disposed) {
                // getAndSet ensures the token is delivered at most once, even if the emitter is
                // disposed concurrently.
                f.c.z.b_2 previous = (f.c.z.b_2) singleEmitter.getAndSet(disposed);
                if (previous != disposed) {
                    try {
                        singleEmitter.f_4.onSuccess(token);
                    } finally {
                        // The previous holder is disposed even if the success callback throws.
                        if (previous != null) {
                            previous.dispose();
                        }
                    }
                }
            }
        } else {
            //Otherwise, signals a general exception to the error callback
            ((f.c.c0.e.f.a.a_2) emitter).a(new IllegalStateException("Empty reCAPTCHA token!"));
        }
    }
}
