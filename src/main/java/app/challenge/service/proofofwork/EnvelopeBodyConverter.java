/*
 * Adapts a converter for Envelope<T> into one for T by decoding the whole wrapper and returning
 * only its result field.
 */
package app.challenge.service.proofofwork;

import app.challenge.service.proofofwork.EnvelopeConverterFactory.Envelope;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class EnvelopeBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Converter<ResponseBody, Envelope<T>> delegate;

    @SuppressWarnings("SyntheticAccessor")
    public EnvelopeBodyConverter(Converter<ResponseBody, Envelope<T>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        final Envelope<T> envelope = delegate.convert(body);
        // A null envelope gives null, which request() then rejects as an IOException.
        return envelope == null ? null : envelope.result; // unwrap
    }
}
