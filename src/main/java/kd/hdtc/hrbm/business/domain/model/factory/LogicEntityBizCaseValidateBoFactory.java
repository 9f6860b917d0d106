/*
 * Builds the ext case's own validation of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.factory;

import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntityBizCaseValidateBo;
import kd.hdtc.hrbm.business.domain.model.bo.impl.LogicEntityBizCaseValidateBoImpl;
import kd.hdtc.hrbm.common.pojo.LogicEntityBizCaseValidateParam;

/**
 * 逻辑实体扩展场景校验工厂
 */
public final class LogicEntityBizCaseValidateBoFactory {

    private LogicEntityBizCaseValidateBoFactory() {
    }

    /**
     * Every param gets the same implementation; the param is kept and read only when validate is
     * called.
     */
    public static ILogicEntityBizCaseValidateBo generate(LogicEntityBizCaseValidateParam param) {
        return new LogicEntityBizCaseValidateBoImpl(param);
    }
}
