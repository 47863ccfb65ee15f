/*
 * Holds one shared boxed Long constant whose value is zero.
 */
package app.cardmanagement.constants;

public final class ZeroIds {
   public static final Long ZERO_ID = 0L;
}
