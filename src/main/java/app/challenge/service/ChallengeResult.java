/*
 * Result of one challenge fetch: the page id, the sealed envelope and the proof-of-work answer.
 */
package app.challenge.service;

public interface ChallengeResult {
    String getPageId();

    String getSealedEnvelope();

    String getGuess();
}
