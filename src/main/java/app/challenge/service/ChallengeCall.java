/*
 * Wraps the challenge request as a ThrowingCall so that DefaultChallengeService.request can run
 * it. It reads the service's current context and pageId when it is called, blocks on the HTTP
 * request and returns the decoded body.
 */
package app.challenge.service;

import app.challenge.service.DefaultChallengeService.ThrowingCall;

import java.io.IOException;

import jp.co.valvilio.sdtd.user.challenges.internal.Challenger;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Request;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ChallengeCall implements ThrowingCall<Response> {
    public final DefaultChallengeService service;
    public final Challenger.Api api;

    @Override
    public Response call() throws IOException {
        final Request.Builder builder = Request.with(service.context, service.pageId);
        // Retrofit's body() is null for an unsuccessful response, and request() turns that null
        // into an IOException.
        return api.challenge(new Request(builder.context, builder.pageId))
                .execute()
                .body();
    }
}
