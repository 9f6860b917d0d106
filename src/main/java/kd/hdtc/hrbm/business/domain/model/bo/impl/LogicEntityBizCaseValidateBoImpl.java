/*
 * The rules that an ext case sets on its logic entities: a base-data entity needs the node it is
 * added under (curnodeid), and a person-attach entity the template it extends (template).
 */
package kd.hdtc.hrbm.business.domain.model.bo.impl;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntityBizCaseValidateBo;
import kd.hdtc.hrbm.common.enums.ExtCaseEnum;
import kd.hdtc.hrbm.common.pojo.LogicEntityBizCaseValidateParam;
import kd.hdtc.hrbm.common.pojo.LogicEntityValidatorResult;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;

public class LogicEntityBizCaseValidateBoImpl implements ILogicEntityBizCaseValidateBo {

    /**
     * Carries the case id, the operate option whose page variables are checked, and the entities
     * of the operation.
     */
    private final LogicEntityBizCaseValidateParam param;

    public LogicEntityBizCaseValidateBoImpl(LogicEntityBizCaseValidateParam param) {
        this.param = param;
    }

    @Override
    public LogicEntityValidatorResult validate() {
        LogicEntityValidatorResult result = new LogicEntityValidatorResult();
        long extCaseId = ConvertUtils.toLong(param.getExtCaseId());
        OperateOption option = param.getOption();
        String message = null;
        // At most one message is chosen: a base-data case checks only curnodeid and a
        // person-attach case only template. Any other case passes. An absent or empty variable
        // counts as missing.
        if (extCaseId == ExtCaseEnum.BASEDATA_EXT_ENTITY.getId() && StringUtils.isEmpty(option.getVariableValue("curnodeid"))) {
            message = ResManager.loadKDString("基础资料扩展需选择所属节点，请检查。",
                    "LogicEntityBizCaseValidateBoImpl_0", "hdtc-hrbm-opplugin");
        } else if (extCaseId == ExtCaseEnum.PERSON_ATTACH_EXT_ENTITY.getId()
                && StringUtils.isEmpty(option.getVariableValue("template"))) {
            message = ResManager.loadKDString("人员附表扩展需选择模板，请检查。",
                    "LogicEntityBizCaseValidateBoImpl_1", "hdtc-hrbm-opplugin");
        }
        // The check does not look at the records themselves, so a missing variable fails every
        // entity of the operation with the same text; three entities give three map entries
        // holding one message.
        if (message != null) {
            for (ExtendedDataEntity dataEntity : param.getDataEntities()) {
                result.getErrorMsgResultMap().put(dataEntity, message);
            }
        }
        // With no message the result is empty, which means every entity passed.
        return result;
    }
}
