/*
 * Holds one process-wide static flag that starts false and that any code may reassign.
 */
package app.keys;

public abstract class KeyFlags {
    public static boolean isStaging = false;
}
