package h.a.a.c.b.token;

/**
 * One stored token: its id ("authType/qualifier/userId"), the token, the provider's serialized
 * token model and the time (epoch millis) from which it counts as expired.
 */
public final class TokenData {

    public final String tokenId;

    public final String token;

    public final String tokenData;

    public final long validUntil;

    public TokenData(String tokenId, String token, String tokenData, long validUntil) {
        this.tokenId = tokenId;
        this.token = token;
        this.tokenData = tokenData;
        this.validUntil = validUntil;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= validUntil;
    }
}
