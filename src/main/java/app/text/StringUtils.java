/*
 * Returns a string's length, treating null as length zero.
 */
package app.text;

public abstract class StringUtils {

    public static final int safeLength(final String value) {
        return value == null ? 0 : value.length();
    }

}
