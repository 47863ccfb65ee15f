/*
 * Lets Retrofit methods return a payload type directly when the server wraps it in an object with
 * a result field. Only plain classes annotated @Enveloped are handled. For them, the factory asks
 * the next converter, Moshi in DefaultChallengeService, to parse Envelope<type>, and wraps that
 * converter so callers receive the inner value.
 */
package app.challenge.service.proofofwork;

import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Enveloped;
import jp.co.valvilio.sdtd.user.challenges.internal.annotations.Required;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class EnvelopeConverterFactory extends Converter.Factory {
    public static class Envelope<T> {
        @Required
        public T result;
    }

    @SuppressWarnings({
            "TypeMayBeWeakened",
    })
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        // Parameterized and other non-Class types are declined, so Retrofit falls through to the
        // next factory.
        if (!(type instanceof Class)) {
            return null;
        }
        if (!((Class) type).isAnnotationPresent(Enveloped.class)) {
            return null;
        }

        final Converter originalConverter = retrofit.nextResponseBodyConverter(
                this,
                Types.newParameterizedTypeWithOwner(
                        EnvelopeConverterFactory.class,
                        Envelope.class,
                        type),
                annotations);

        return new EnvelopeBodyConverter(originalConverter);
    }
}
