/*
 * After a save transaction, stores an extension-case management record for the first saved entity
 * and makes it effective at once. The case rule pairs the entity's bizmodel id with a JSON list
 * taken from an operation variable whose key each subclass names through variableKey.
 */
package kd.hdtc.hrbm.opplugin.web.personfile.op;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.common.exception.HRBMBizException;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hdtc.hrdbs.common.util.JsonUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * 保存扩展场景管理记录并生效的抽象基类
 */
public abstract class AbstractViewSaveEffectOp extends HDTCDataBaseOp {

    /**
     * Built once per operation object and used for both the save and the effect step, so the two
     * calls go to the same service.
     */
    private final IExtCaseManageDomainService extCaseManageDomainService = ServiceFactory.getService(IExtCaseManageDomainService.class);

    /**
     * 操作变量中存放视图列表的key
     *
     * @return 操作变量中存放视图列表的key
     */
    protected abstract String variableKey();

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        // Only the first data entity is processed; any further entities in the batch are ignored.
        DynamicObject dy = e.getDataEntities()[0];
        long extCaseId = ConvertUtils.toLong(getOption().getVariableValue("logicentity_extCaseKey"));
        // A variable that converts to 0 means no extension case was passed in, so the operation
        // fails with a localized error before anything is saved.
        if (extCaseId == 0L) {
            throw new HRBMBizException(ResManager.loadKDString("无法匹配到扩展场景，请联系管理员。",
                    "LogicEntitySaveOp_0", "hdtc-hrbm-opplugin", new Object[0]));
        }
        Long extCaseManageId = extCaseManageDomainService.saveExtCaseManage(dy.getDynamicObject("bizmodel"), extCaseId,
                0L, getCaseRule(dy));
        // Takes the id returned by saveExtCaseManage, so it must run after that call.
        extCaseManageDomainService.effect(extCaseManageId);
    }

    private Map<String, Object> getCaseRule(DynamicObject dy) {
        Map<String, Object> caseRuleMap = Maps.newHashMapWithExpectedSize(4);
        // The variable is read as a JSON array string and stored as a List under the same key,
        // e.g. mgfileviews maps to the parsed view list.
        String listStr = operateOption.getVariableValue(variableKey());
        caseRuleMap.put(variableKey(), JsonUtils.castType(listStr, List.class));
        caseRuleMap.put("bizmodel", dy.getLong("bizmodel.id"));
        return caseRuleMap;
    }
}
