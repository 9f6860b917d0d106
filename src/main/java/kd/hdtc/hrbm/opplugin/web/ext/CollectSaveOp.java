/*
 * After the save transaction, registers each saved record's obj as an external case and makes it
 * take effect at once. The case key comes from the operation variable logicentity_extCaseKey,
 * parsed as a long. getCaseRule supplies rule parameters read from the referenced obj.
 */
package kd.hdtc.hrbm.opplugin.web.ext;

import com.google.common.collect.Maps;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * 采集外部用例插件
 *
 */
public final class CollectSaveOp extends HDTCDataBaseOp {
    private final IExtCaseManageDomainService extCaseManageDomainService =
        ServiceFactory.getService(IExtCaseManageDomainService.class);

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        for (DynamicObject dynamicObject : args.getDataEntities()) {
            // Long.parseLong throws NumberFormatException if the variable is missing or not
            // numeric, and that ends the loop before any remaining records are handled.
            final Long extCaseManageId = this.extCaseManageDomainService.saveExtCaseManage(
                dynamicObject.getDynamicObject("obj"),
                Long.parseLong(this.getOption().getVariableValue("logicentity_extCaseKey")),
                0L, this.getCaseRule(dynamicObject));
            // effect needs the id returned by saveExtCaseManage, so these two calls must stay in
            // this order.
            this.extCaseManageDomainService.effect(extCaseManageId);
        }
    }

    /**
     * 附加业务参数属性
     *
     * @param dy 具体动态实体对象
     * @return 扩展属性参数
     */
    private Map<String, Object> getCaseRule(DynamicObject dy) {
        Map<String, Object> caseRuleMap = Maps.newHashMapWithExpectedSize(16);
        caseRuleMap.put("obj", dy.getString("obj.number"));
        caseRuleMap.put("ismul", dy.getBoolean("obj.mulline"));
        caseRuleMap.put("isSingleLineTable", !dy.getBoolean("obj.mulline"));
        return caseRuleMap;
    }

}
