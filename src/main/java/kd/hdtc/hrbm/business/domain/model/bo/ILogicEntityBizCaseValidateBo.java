/*
 * The ext case's own validation of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.bo;

import kd.hdtc.hrbm.common.pojo.LogicEntityValidatorResult;

/**
 * 逻辑实体扩展场景校验
 */
public interface ILogicEntityBizCaseValidateBo {

    /**
     * 校验逻辑实体
     *
     * @return 各记录的校验消息
     */
    LogicEntityValidatorResult validate();
}
