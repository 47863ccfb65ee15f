/*
 * Asks the service for proof-of-work parameters by sending back the sealed envelope of an earlier
 * type 127 challenge response. It runs through request(), so a null body from an unsuccessful
 * response becomes an IOException.
 */
package app.challenge.service;

import app.challenge.service.DefaultChallengeService.ThrowingCall;

import java.io.IOException;

import jp.co.valvilio.sdtd.user.challenges.internal.Challenger;
import jp.co.valvilio.sdtd.user.challenges.internal.get.challenge.Response;
import jp.co.valvilio.sdtd.user.challenges.internal.get.parameters.ProofOfWorkParams;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class FetchProofOfWorkCall implements ThrowingCall<ProofOfWorkParams> {
    public final Challenger.Api api;
    public final Response response;

    @Override
    public ProofOfWorkParams call() throws IOException {
        return api.proofOfWorkParams(response.sealedEnvelope())
                .execute()
                .body();
    }
}
