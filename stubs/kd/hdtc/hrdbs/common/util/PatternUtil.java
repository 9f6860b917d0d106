/*
 * Stand-in for the maker's pattern utilities.
 */
package kd.hdtc.hrdbs.common.util;

import java.util.regex.Pattern;

public class PatternUtil {

    private static final Pattern NUMBER = Pattern.compile("[A-Za-z0-9_]+");

    /**
     * @return whether the number holds letters, digits and "_" only
     */
    public static boolean validateNumber(String number) {
        return number != null && NUMBER.matcher(number).matches();
    }
}
