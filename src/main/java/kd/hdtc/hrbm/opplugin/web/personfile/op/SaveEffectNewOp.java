/*
 * After the save transaction, creates an extension-case management record for the first saved
 * entity and makes it effective immediately. It runs the same steps as the view save-effect base
 * class but builds the case rule from the bizmodel id alone, reading no view list from operation
 * variables.
 */
package kd.hdtc.hrbm.opplugin.web.personfile.op;

import com.google.common.collect.Maps;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.common.exception.HRBMBizException;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

public final class SaveEffectNewOp extends HDTCDataBaseOp {

    private final IExtCaseManageDomainService extCaseManageDomainService = ServiceFactory.getService(IExtCaseManageDomainService.class);

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        DynamicObject dy = e.getDataEntities()[0];
        long extCaseId = ConvertUtils.toLong(getOption().getVariableValue("logicentity_extCaseKey"));
        // A missing extension case, one that converts to 0, stops the operation with a localized
        // error before any record is written.
        if (extCaseId == 0L) {
            throw new HRBMBizException(ResManager.loadKDString("无法匹配到扩展场景，请联系管理员。",
                    "LogicEntitySaveOp_0", "hdtc-hrbm-opplugin", new Object[0]));
        }
        // The third argument is always 0L, and the returned id is what effect makes active on the
        // next line.
        Long extCaseManageId = extCaseManageDomainService.saveExtCaseManage(dy.getDynamicObject("bizmodel"), extCaseId,
                0L, getCaseRule(dy));
        extCaseManageDomainService.effect(extCaseManageId);
    }

    private Map<String, Object> getCaseRule(DynamicObject dy) {
        Map<String, Object> caseRuleMap = Maps.newHashMapWithExpectedSize(4);
        // The rule holds a single entry, e.g. {bizmodel=123} for a business model whose id is 123.
        caseRuleMap.put("bizmodel", dy.getLong("bizmodel.id"));
        return caseRuleMap;
    }


}
