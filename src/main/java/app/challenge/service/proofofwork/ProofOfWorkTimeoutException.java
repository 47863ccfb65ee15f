/*
 * Checked failure thrown when solving runs out of time. It carries how many candidates were tried,
 * so a rate can still be reported.
 */
package app.challenge.service.proofofwork;

import java.util.concurrent.TimeoutException;

public class ProofOfWorkTimeoutException extends TimeoutException {
    public final long attempts;

    public ProofOfWorkTimeoutException(final long attempts) {
        super("Timed out while computing Proof-of-Work");
        this.attempts = attempts;
    }
}
