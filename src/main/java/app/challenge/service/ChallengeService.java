/*
 * Single blocking entry point for obtaining a challenge, where failures surface as IOException.
 */
package app.challenge.service;

import java.io.IOException;

public interface ChallengeService {
    ChallengeResult getChallenge() throws IOException;
}
