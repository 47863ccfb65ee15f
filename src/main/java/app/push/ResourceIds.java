/*
 * Holds two public arrays of integer resource identifiers; the references are final, but their
 * elements can still be written.
 */
package app.push;

public final class ResourceIds {
    public static final int[] resourceIds = new int[] { 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130969208, 2130969593, 2130969594 };

    public static final int[] otherResourceIds = new int[] { 2130968897 };

}
