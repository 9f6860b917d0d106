/*
 * What the save handler of a logic entity works on: the ext case, the logic entity and the
 * page's parameters (nodeId).
 */
package kd.hdtc.hrbm.common.pojo;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 逻辑实体保存业务处理参数
 */
public class LogicEntitySaveBizHandleBoParam {

    private final String extCaseId;

    private final DynamicObject logicEntity;

    private final Map<String, Object> params;

    public LogicEntitySaveBizHandleBoParam(String extCaseId, DynamicObject logicEntity, Map<String, Object> params) {
        this.extCaseId = extCaseId;
        this.logicEntity = logicEntity;
        this.params = params;
    }

    public String getExtCaseId() {
        return extCaseId;
    }

    public DynamicObject getLogicEntity() {
        return logicEntity;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
