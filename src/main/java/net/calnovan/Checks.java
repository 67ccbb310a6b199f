/*
 * Throws IllegalArgumentException with format filled in from args.
 */
package net.calnovan;

public class Checks {
    public static void throwIllegalArgument(String format, Object... args) {
        throw new IllegalArgumentException(String.format(format, args));
    }
}
