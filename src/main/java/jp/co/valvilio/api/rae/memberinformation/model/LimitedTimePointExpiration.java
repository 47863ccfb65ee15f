/*
 * Pairs an expiry date with the number of limited-time points that expire on it. The private
 * constructor is reachable only through builder(); build() performs no checks and copies whatever
 * was set, so a field that was never set leaves termEnd null and points 0.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import org.threeten.bp.LocalDate;

/**
 * Limited-time points that expire on one date.
 */
public final class LimitedTimePointExpiration {

    private final LocalDate termEnd;
    private final int points;

    private LimitedTimePointExpiration(LocalDate termEnd, int points) {
        this.termEnd = termEnd;
        this.points = points;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private LocalDate termEnd;
        private int points;

        public Builder termEnd(LocalDate termEnd) {
            this.termEnd = termEnd;
            return this;
        }

        public Builder points(int points) {
            this.points = points;
            return this;
        }

        public LimitedTimePointExpiration build() {
            return new LimitedTimePointExpiration(termEnd, points);
        }
    }
}
