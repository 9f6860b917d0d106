/*
 * Stand-in for the host platform's ResManager: gives the text of the current language, which here
 * is the text in the code, formatted with the args only when there are any.
 */
package kd.bos.dataentity.resource;

import java.util.Locale;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(Locale.ROOT, text, args);
    }
}
