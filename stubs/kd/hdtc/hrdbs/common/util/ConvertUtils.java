/*
 * Stand-in for the maker's conversion utilities.
 */
package kd.hdtc.hrdbs.common.util;

public class ConvertUtils {

    /**
     * @return the value as a long; null or a blank text is 0
     */
    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().trim().isEmpty() ? 0L : Long.parseLong(value.toString().trim());
    }

    public static String toString(Object value) {
        return value == null ? null : value.toString();
    }
}
