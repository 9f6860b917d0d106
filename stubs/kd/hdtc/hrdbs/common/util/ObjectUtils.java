/*
 * Stand-in for the maker's object utilities.
 */
package kd.hdtc.hrdbs.common.util;

public class ObjectUtils {

    /**
     * @return whether the value is null, an empty text or the number 0
     */
    public static boolean isEmpty(Object value) {
        return value == null || "".equals(value) || value instanceof Number && ((Number) value).doubleValue() == 0;
    }
}
