/*
 * Brute-forces a proof-of-work by appending pseudo-random characters to a key until a 16-bit hash
 * of the 16-byte string equals a hex target, or until the time budget runs out. solve() generates
 * and times the candidates, while candidateHash() and mix() compute the hash. The outcome is
 * either a Result with the winning string and the measured rate, or a ProofOfWorkTimeoutException
 * carrying the attempt count.
 */
package app.challenge.service.proofofwork;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.nio.charset.Charset;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import static java.lang.Long.rotateLeft;
import static java.lang.Long.valueOf;
import static java.lang.System.arraycopy;
import static java.util.concurrent.TimeUnit.NANOSECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;

public final class ProofOfWork {
    /**
     * Has 64 entries, one for each 6-bit value taken from the generator state. The last two repeat
     * 'A' and 'B'.
     */
    public static final byte[] alphabet = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
    };

    @Data
    public static final class Result {
        public final long elapsedMillis;
        public final long attemptsPerSecond;
        public final String guess;
    }

    @SuppressWarnings({
            "PREDICTABLE_RANDOM",
            "DMI_RANDOM_USED_ONLY_ONCE",
    })
    @SuppressFBWarnings(
            value = {
                    "PREDICTABLE_RANDOM",
                    "DMI_RANDOM_USED_ONLY_ONCE",
            },
            justification = "Using Random() for non-cryptographic purpose"
    )
    public static Result solve(
            final String key,
            final String mask,
            final long seed,
            final long timeout,
            final TimeUnit unit) throws ProofOfWorkTimeoutException {
        final long t0 = System.nanoTime();
        final long proofOfWorkTimeoutNanos = NANOSECONDS.convert(timeout, unit);
        // The key must encode to at most 16 bytes, or arraycopy throws. Its bytes stay fixed, and
        // only the remaining positions change on each attempt.
        final byte[] rawKey = key.getBytes(Charset.forName("US-ASCII"));
        final int prefixLength = rawKey.length;
        final byte[] guess = new byte[16];
        arraycopy(rawKey, 0, guess, 0, prefixLength);
        // The mask is parsed as hexadecimal. Because candidateHash keeps only 16 bits, only
        // targets from 0 to 0xFFFF can ever match.
        final long[] target = new long[]{valueOf(mask, 16)};
        // Random only supplies the starting state; after that, the loop steps its own generator.
        final Random lcg = new Random();
        long state = lcg.nextLong();
        long attempts = 0;
        while (System.nanoTime() - t0 < proofOfWorkTimeoutNanos) {
            attempts++;
            for (int i = prefixLength; i < 16; i++) {
                // Uses the same multiplier, increment and 48-bit mask as java.util.Random.
                // Shifting the 48-bit state right by 42 leaves its top 6 bits, an index from 0 to
                // 63 into alphabet.
                state = 0x5DEECE66DL * state + 0xBL & 0xFFFFFFFFFFFFL;
                guess[i] = alphabet[(int) (state >>> 42)];
            }

            if (target[0] == candidateHash(guess, seed)) {
                final long elapsedNanos = System.nanoTime() - t0;
                return new Result(
                        NANOSECONDS.toMillis(elapsedNanos),
                        SECONDS.toNanos(1) * attempts / elapsedNanos,
                        new String(guess, Charset.forName("US-ASCII")));
            }
        }
        // Reached only after the time budget is spent. The attempt count lets the caller still
        // estimate a rate.
        throw new ProofOfWorkTimeoutException(attempts);
    }

    // upper 16 bits of a MurmurHash3-style 128-bit hash of the 16-byte guess
    private static long candidateHash(byte[] guess, long seed) {
        final long h0 = (bytesToLong(guess, 0) * 0x87c37b91114253d5L);
        final long h1 = (rotateLeft(seed ^ rotateLeft(h0, 31) * 0x4cf5ad432745937fL, 27) + seed) * 5 + 0x52dce729L;

        final long h2 = (bytesToLong(guess, 8) * 0x4cf5ad432745937fL);
        final long h3 = (rotateLeft(seed ^ rotateLeft(h2, 33) * 0x87c37b91114253d5L, 31) + h1) * 5 + 0x38495ab5L;

        final long sum = (h1 ^ 16) + (h3 ^ 16);
        // Only the top 16 bits survive the shift, so the result lies between 0 and 65535.
        return (mix((h3 ^ 16) + sum) + mix(sum)) >>> 48;
    }

    // little-endian long from 8 bytes starting at offset
    private static long bytesToLong(byte[] bytes, int offset) {
        // The byte at offset+7 ends up most significant, so bytes 1,0,0,0,0,0,0,0 give 1.
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = value << 8 | bytes[offset + i] & 0xff;
        }
        return value;
    }

    /**
     * Finalizing step of 33-bit xor-shifts and two multiplications, so that inputs differing
     * slightly give very different outputs.
     */
    public static long mix(long k) {
        k ^= k >>> 33;
        k *= 0xff51afd7ed558ccdL;
        k ^= k >>> 33;
        k *= 0xc4ceb9fe1a85ec53L;
        k ^= k >>> 33;
        return k;
    }
}
