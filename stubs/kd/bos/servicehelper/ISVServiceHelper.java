/*
 * Stand-in for the host platform's ISV helper: the current developer (ISV), a host setting that
 * the host runner's input gives.
 */
package kd.bos.servicehelper;

public class ISVServiceHelper {

    private static volatile ISVInfo current = new ISVInfo(null);

    public static ISVInfo getISVInfo() {
        return current;
    }

    public static void setISVInfo(ISVInfo isvInfo) {
        current = isvInfo;
    }

    /**
     * The current developer.
     */
    public static final class ISVInfo {

        private final String id;

        public ISVInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
