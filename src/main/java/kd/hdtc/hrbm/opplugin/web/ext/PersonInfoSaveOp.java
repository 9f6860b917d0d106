/*
 * Saves person-information external cases. PersonInfoSaveValidator checks the records first. After
 * the save transaction, each record's obj is registered as an external case under the key in the
 * logicentity_extCaseKey variable and made effective at once. getCaseRule passes the obj number,
 * showtype, ismul and the ordered showcols property keys as rule parameters.
 */
package kd.hdtc.hrbm.opplugin.web.ext;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.opplugin.web.ext.validate.PersonInfoSaveValidator;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * 人员信息外部用例保存插件
 *
 */
public final class PersonInfoSaveOp extends HDTCDataBaseOp {
    private final IExtCaseManageDomainService extCaseManageDomainService =
        ServiceFactory.getService(IExtCaseManageDomainService.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new PersonInfoSaveValidator());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        for (DynamicObject dynamicObject : args.getDataEntities()) {
            // A missing or non-numeric logicentity_extCaseKey makes Long.parseLong throw, which
            // stops processing of the remaining records.
            final Long extCaseManageId = this.extCaseManageDomainService.saveExtCaseManage(
                dynamicObject.getDynamicObject("obj"),
                Long.parseLong(this.getOption().getVariableValue("logicentity_extCaseKey")),
                0L, this.getCaseRule(dynamicObject));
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
        String showType = dy.getString("showtype");
        // A null showtype is stored as an empty string, so this key never maps to null.
        showType = showType == null ? "" : showType;
        caseRuleMap.put("obj", dy.getString("obj.number"));
        caseRuleMap.put("showtype", showType);
        caseRuleMap.put("ismul", dy.getString("ismul"));
        final StringBuilder sb = new StringBuilder();
        // Columns are sorted by fbasedataid.index and each key is followed by a comma. For
        // example, b at index 2 and a at index 1 build "a,b,", and the trailing comma is cut
        // below.
        dy.getDynamicObjectCollection("showcols").stream()
                .sorted(Comparator.comparingInt(item -> item.getInt("fbasedataid.index")))
                .forEach(item -> sb.append(item.getString("fbasedataid.propkey")).append(","));
        // With no columns selected, showcols is left out of the map rather than stored as an empty
        // string.
        if (sb.length() > 0) {
            caseRuleMap.put("showcols", sb.substring(0, sb.length() - 1));
        }

        return caseRuleMap;
    }

}
