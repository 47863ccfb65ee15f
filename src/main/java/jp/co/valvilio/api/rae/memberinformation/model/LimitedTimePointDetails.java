/*
 * Groups a member's limited-time points by expiry: a list of per-date expirations within a month
 * and one total for points expiring later. The constructor is private, so instances come only from
 * builder(); build() passes the builder's current fields unchanged, so an unset list stays null,
 * an unset total is 0, and the list reference is shared with the caller rather than copied.
 */
package jp.co.valvilio.api.rae.memberinformation.model;

import java.util.List;

/**
 * Limited-time points by expiry: those that expire within a month, each with its date, and the
 * total that expires later.
 */
public final class LimitedTimePointDetails {

    private final List<LimitedTimePointExpiration> withinAMonth;
    private final int forOverAMonth;

    private LimitedTimePointDetails(List<LimitedTimePointExpiration> withinAMonth, int forOverAMonth) {
        this.withinAMonth = withinAMonth;
        this.forOverAMonth = forOverAMonth;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private List<LimitedTimePointExpiration> withinAMonth;
        private int forOverAMonth;

        public Builder withinAMonth(List<LimitedTimePointExpiration> withinAMonth) {
            this.withinAMonth = withinAMonth;
            return this;
        }

        public Builder forOverAMonth(int forOverAMonth) {
            this.forOverAMonth = forOverAMonth;
            return this;
        }

        public LimitedTimePointDetails build() {
            return new LimitedTimePointDetails(withinAMonth, forOverAMonth);
        }
    }
}
