/*
 * Stand-in for the maker's time line configuration: the time constraint mode and the platform
 * template it applies to.
 */
package kd.hdtc.hrdbs.common.pojo.metadata;

public class TimeLineConfigParam {

    private final String timeConstraintMode;

    private final String templateId;

    public TimeLineConfigParam(String timeConstraintMode, String templateId) {
        this.timeConstraintMode = timeConstraintMode;
        this.templateId = templateId;
    }
}
