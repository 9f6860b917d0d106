/*
 * Where a logic entity page comes from: its ext case, parent, page type and business object.
 */
package kd.hdtc.hrbm.common.pojo;

/**
 * 逻辑实体页面来源参数
 */
public class LogicEntityPageSourceParam {

    private final String extCaseId;

    private final long pid;

    private final String pageType;

    private final long bizObjId;

    public LogicEntityPageSourceParam(String extCaseId, long pid, String pageType, long bizObjId) {
        this.extCaseId = extCaseId;
        this.pid = pid;
        this.pageType = pageType;
        this.bizObjId = bizObjId;
    }
}
