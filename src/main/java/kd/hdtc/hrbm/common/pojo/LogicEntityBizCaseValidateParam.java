/*
 * What the ext case's own validation of logic entities works on: the operation's option, the
 * batch and the ext case.
 */
package kd.hdtc.hrbm.common.pojo;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

/**
 * 逻辑实体扩展场景校验参数
 */
public class LogicEntityBizCaseValidateParam {

    private final OperateOption option;

    private final ExtendedDataEntity[] dataEntities;

    private final String extCaseId;

    public LogicEntityBizCaseValidateParam(OperateOption option, ExtendedDataEntity[] dataEntities, String extCaseId) {
        this.option = option;
        this.dataEntities = dataEntities;
        this.extCaseId = extCaseId;
    }

    public OperateOption getOption() {
        return option;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public String getExtCaseId() {
        return extCaseId;
    }
}
