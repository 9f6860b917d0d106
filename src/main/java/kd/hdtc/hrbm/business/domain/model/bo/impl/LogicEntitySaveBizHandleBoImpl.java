/*
 * Saves a logic entity as its hrbm_logicentity record, with its ext case and its node.
 */
package kd.hdtc.hrbm.business.domain.model.bo.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntitySaveBizHandleBo;
import kd.hdtc.hrbm.common.pojo.LogicEntitySaveBizHandleBoParam;
import kd.hdtc.hrdbs.common.util.ConvertUtils;

public class LogicEntitySaveBizHandleBoImpl implements ILogicEntitySaveBizHandleBo {

    private final LogicEntitySaveBizHandleBoParam param;

    public LogicEntitySaveBizHandleBoImpl(LogicEntitySaveBizHandleBoParam param) {
        this.param = param;
    }

    @Override
    public void handle() {
        DynamicObject logicEntity = param.getLogicEntity();
        // Both ids arrive as loose values and are converted to long, then set on the entity passed
        // in, so the caller's object is changed as well.
        logicEntity.set("extcase", ConvertUtils.toLong(param.getExtCaseId()));
        logicEntity.set("nodeid", ConvertUtils.toLong(param.getParams().get("nodeId")));
        // Saved at once, in a save call of its own.
        SaveServiceHelper.save(new DynamicObject[] {logicEntity});
    }
}
