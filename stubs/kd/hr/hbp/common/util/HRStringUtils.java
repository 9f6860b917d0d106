/*
 * Stand-in for the maker's HR string utilities.
 */
package kd.hr.hbp.common.util;

public class HRStringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean equals(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }
}
