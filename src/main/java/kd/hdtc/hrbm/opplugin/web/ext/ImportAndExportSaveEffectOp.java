/*
 * After the save transaction, registers each saved import/export configuration as an external case
 * on its logicentity and makes it take effect at once. The case rule carries template changes for
 * every row of the main entry and of the "sub"-prefixed entry. The selected property keys become
 * fields to add. Keys in the allPropSet operation variable that were not selected become fields to
 * delete. The rule also carries the entity number and the logicentity id.
 */
package kd.hdtc.hrbm.opplugin.web.ext;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hr.hies.api.dto.TplSimpleInfo;
import kd.hr.hies.api.dto.TplSimpleInfos;

/**
 * 导入导出配置生效插件
 *
 */
public final class ImportAndExportSaveEffectOp extends HDTCDataBaseOp {
    private final IExtCaseManageDomainService extCaseManageDomainService =
        ServiceFactory.getService(IExtCaseManageDomainService.class);

    /**
     * Case key passed to saveExtCaseManage for every record this operation saves.
     */
    private final Long IMPORT_EXPORT_CONFIG = 2132003657607023616L;

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        for (DynamicObject dynamicObject : args.getDataEntities()) {
            final Long extCaseManageId = this.extCaseManageDomainService.saveExtCaseManage(dynamicObject.getDynamicObject("logicentity"),
                    IMPORT_EXPORT_CONFIG, 0L, this.getCaseRule(dynamicObject));
            this.extCaseManageDomainService.effect(extCaseManageId);
        }
    }

    /**
     * 附加业务参数属性
     *
     * @param dataEntity 具体动态实体对象
     * @return 扩展属性参数
     */
    private Map<String, Object> getCaseRule(DynamicObject dataEntity) {
        Map<String, Object> caseRuleMap = Maps.newHashMapWithExpectedSize(16);
        final String allPropStr = this.getOption().getVariableValue("allPropSet");
        // Deserialises the JSON held in allPropSet into the full set of property keys; any key not
        // selected on a template row ends up in that row's delete list.
        final Set<String> allPropSet = SerializationUtils.fromJsonString(allPropStr, Set.class);
        final TplSimpleInfos tplSimpleInfos = new TplSimpleInfos();
        tplSimpleInfos.setEntityTpls(this.getTplSimpleInfo(dataEntity, allPropSet, ""));
        tplSimpleInfos.setEntryTpls(this.getTplSimpleInfo(dataEntity, allPropSet, "sub"));
        caseRuleMap.put("tplSimpleInfos", tplSimpleInfos);
        caseRuleMap.put("entitynumber", dataEntity.getString("entitynumber"));
        // Assumes logicentity is filled; a null reference would throw here.
        caseRuleMap.put("logicentity", dataEntity.getDynamicObject("logicentity").getLong("id"));
        return caseRuleMap;
    }

    /**
     * prefixKey "" reads entryentity, selectfields and templatenumber, while "sub" reads
     * subentryentity, subselectfields and subtemplatenumber, so both entries share this code.
     */
    private List<TplSimpleInfo> getTplSimpleInfo(DynamicObject dataEntity, Set<String> allPropSet, final String prefixKey) {
        List<TplSimpleInfo> tpls = new ArrayList<>(8);
        dataEntity.getDynamicObjectCollection(prefixKey + "entryentity").forEach(subEntryDy -> {
            final DynamicObjectCollection selectFields =
                    subEntryDy.getDynamicObjectCollection(prefixKey + "selectfields");
            final Set<String> subSelectFieldSet = selectFields.stream()
                    .map(field -> field.getString("fbasedataid.propkey"))
                    .collect(Collectors.toSet());
            // Example: allPropSet {a,b,c} with selected {a,d} gives add [a,d] and delete [b,c].
            // Sets.difference is a live view, so it is copied into a list below.
            final Sets.SetView<String> view = Sets.difference(allPropSet, subSelectFieldSet);
            TplSimpleInfo tplSimpleInfo = new TplSimpleInfo(null, null, false);
            tplSimpleInfo.setNumber(subEntryDy.getString(prefixKey + "templatenumber"));
            tplSimpleInfo.setAddFieldNumbers(new ArrayList<>(subSelectFieldSet));
            tplSimpleInfo.setDeleteFieldNumbers(new ArrayList<>(view));
            tpls.add(tplSimpleInfo);
        });
        return tpls;
    }

}
