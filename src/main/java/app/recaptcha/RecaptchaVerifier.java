package app.recaptcha;

import android.text.TextUtils;

import com.google.android.gms.common.api.internal.BasePendingResult;

import e.b.a.d.e.o.j0;
import e.b.a.d.e.o.k0;
import e.b.a.d.e.o.l0;
import e.b.a.d.e.o.o_2;
import e.b.a.d.h.j.j_2;
import e.b.a.d.o.h0;
import e.b.a.d.o.k_2;

import f.c.v;

import java.util.concurrent.Executor;

import jp.co.valvilio.pointpartner.app.security.RecaptchaService;

/**
 * Verifies the user with reCAPTCHA and emits the resulting token.
 */
public final class RecaptchaVerifier {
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
    public final void verify(v emitter) {
        final e.b.a.d.e.m.c_2 client = service.client;
        final String apiKey = service.apiKey;
        e.b.a.d.e.m.d_2 apiClient = client.h;
        if (TextUtils.isEmpty(apiKey)) {
            // A null or empty site key throws before any request is started, so the emitter is
            // never called.
            throw new IllegalArgumentException("Null or empty site key in verifyWithRecaptcha");
        }
        //Starts the verification and converts its pending result into a task
        BasePendingResult result = apiClient.i(new j_2(apiClient, apiKey));
        e.b.a.d.k.d_2.a response = new e.b.a.d.k.d_2.a();
        l0 resultConverter = new l0(response);
        j0 statusConverter = o_2.a;
        e.b.a.d.o.j_2 taskSource = new e.b.a.d.o.j_2<>();
        // The listeners are added only after the pending result is bound to the task source.
        result.b(new k0(result, taskSource, resultConverter, statusConverter));
        h0 task = taskSource.a_4;
        RecaptchaSuccessListener successListener = new RecaptchaSuccessListener(emitter);
        Executor executor = k_2.a;
        task.h(executor, successListener);
        task.e(executor, new RecaptchaFailureListener(emitter));
    }
}
