/*
 * Holds one user's string fields together with a modification time, and orders such records newest
 * first, then by user id, then by field content. equals and hashCode use the same three fields, so
 * compareTo returns 0 exactly when equals is true for two instances.
 */
package account.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Comparable {

    public final String userId;

    public final Map<String, String> infoFields;

    public final long lastModified;

    public AccountInfo(String userId, Map<String, String> infoFields, long lastModified) {
        this.userId = userId;
        // Copies the given map, so later changes by the caller do not show here; null becomes an
        // empty, unmodifiable map.
        this.infoFields = infoFields != null ? new HashMap<>(infoFields) : Collections.emptyMap();
        this.lastModified = lastModified;
    }

    @SuppressWarnings("ComparatorMethodParameterNotUsed")
    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing with anything other than an AccountInfo throws
        // ClassCastException.
        AccountInfo other = (AccountInfo) o;
        // Negated so the larger timestamp sorts first: 200 against 100 gives -1, which places the
        // newer record ahead.
        int result = -Long.valueOf(lastModified).compareTo(other.lastModified);
        if (result == 0) {
            result = userId.compareTo(other.userId);
            if (result == 0) {
                // Returns 0 when all three fields match; other entries order by their hash, the
                // same way in either direction.
                result = infoFields.equals(other.infoFields) ? 0
                        : Integer.compare(infoFields.hashCode(), other.infoFields.hashCode());
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountInfo other = (AccountInfo) o;

        return lastModified == other.lastModified && userId.equals(other.userId) && infoFields.equals(other.infoFields);
    }

    @Override
    public int hashCode() {
        int result = userId.hashCode();
        result = 31 * result + infoFields.hashCode();
        result = 31 * result + Long.valueOf(lastModified).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("AccountInfo{")
                .append("userId=")
                .append(userId)
                .append(", infoFields=")
                .append(infoFields)
                .append(", lastModified=")
                .append(lastModified)
                .append("}")
                .toString();
    }
}
