/*
 * Saves a logic entity page. It registers LogicEntitySaveValidator and then works only on the
 * first data entity, in three stages. Before the transaction it rebuilds the extension field rows
 * from the template for a new page and lowercases the number. Inside the transaction it requires
 * an ext case id and, for save or saveandeffect, writes the business object, properties, property
 * relations and ext case record. After the transaction, for saveandeffect only, it makes the
 * business model take effect. Every stage reads its inputs from shared OperateOption variables,
 * and the effect stage reports failure back through that same option.
 */
package kd.hdtc.hrbm.opplugin.web.logicentity;

import com.google.common.collect.Maps;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.common.util.ExtTemplateUtils;
import kd.hdtc.hrbm.business.domain.baseconfig.IBaseConfigDomainService;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.business.domain.extcase.entity.IExtCaseManageEntityService;
import kd.hdtc.hrbm.business.domain.model.IBizModelManageDomainService;
import kd.hdtc.hrbm.business.domain.model.IBizObjDomainService;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrbm.business.domain.model.IPropDomainService;
import kd.hdtc.hrbm.business.domain.model.IPropRelPropDomainService;
import kd.hdtc.hrbm.business.domain.model.ITempMappingDomainService;
import kd.hdtc.hrbm.business.domain.model.factory.LogicEntitySaveBizHandleBoFactory;
import kd.hdtc.hrbm.common.enums.ExtCaseEnum;
import kd.hdtc.hrbm.common.exception.HRBMBizException;
import kd.hdtc.hrbm.common.pojo.LogicEntitySaveBizHandleBoParam;
import kd.hdtc.hrdbs.common.pojo.metadata.TimeLineConfigParam;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hdtc.hrdbs.common.util.JsonUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;
import kd.hr.hbp.common.util.HRStringUtils;

public final class LogicEntitySaveOp extends HDTCDataBaseOp {

    private static final Log LOG = LogFactory.getLog(LogicEntitySaveOp.class);

    /**
     * Domain services are looked up once per op instance and are used only by handleTempField,
     * saveData, getCaseRule and the effect step.
     */
    private final IPropDomainService propDomainService = ServiceFactory.getService(IPropDomainService.class);
    private final IBizObjDomainService bizObjDomainService = ServiceFactory.getService(IBizObjDomainService.class);
    private final IPropRelPropDomainService propRelDomainService = ServiceFactory.getService(IPropRelPropDomainService.class);
    private final IExtCaseManageDomainService extCaseManageDomainService = ServiceFactory.getService(IExtCaseManageDomainService.class);
    private final IBizModelManageDomainService bizModelManageDomainService = ServiceFactory.getService(IBizModelManageDomainService.class);
    private final IBaseConfigDomainService iBaseConfigDomainService =
            ServiceFactory.createInstance(IBaseConfigDomainService.class);
    private final ILogicEntityDomainService iLogicEntityDomainService =
            ServiceFactory.createInstance(ILogicEntityDomainService.class);
    private final ITempMappingDomainService tempMappingDomainService = ServiceFactory.getService(ITempMappingDomainService.class);
    private final IExtCaseManageEntityService extCaseManageEntityService = ServiceFactory.createInstance(IExtCaseManageEntityService.class);

    @Override
    public void onAddValidators(AddValidatorsEventArgs addValidatorsEventArgs) {
        addValidatorsEventArgs.addValidator(new LogicEntitySaveValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        // Both steps edit the first data entity in place before the save transaction begins.
        final OperateOption option = this.getOption();
        handleTempField( e,  option);
        // 保存时将编码统一转成小写
        handleLogicNumber(e);
    }

    private void handleLogicNumber(BeforeOperationArgs e) {
        DynamicObject[] logicDyArr = e.getDataEntities();
        // Only index 0 is normalized; any further entities keep their number unchanged.
        DynamicObject logicDy = logicDyArr[0];

        String number = logicDy.getString("number");

        // Locale.ROOT keeps the lowercasing independent of the server locale; for example, ABC_Emp
        // becomes abc_emp.
        logicDy.set("number",number.toLowerCase(Locale.ROOT));
    }

    private void handleTempField(BeforeOperationArgs e, OperateOption option) {
        //获取当前页状态
        String pageStatus = option.getVariableValue("pageStatus", "");
        // Unless the option carries both a page status and a template id, the entry rows are left
        // exactly as submitted.
        if (HRStringUtils.isEmpty(pageStatus)) {
            return;
        }
        String platTemplateId = option.getVariableValue("template", "");
        if (HRStringUtils.isEmpty(platTemplateId)) {
            return;
        }

        //新增状态下，处理扩展字段模板信息
        if (HRStringUtils.equals(pageStatus, OperationStatus.ADDNEW.name())) {
            // Only an ADDNEW page rebuilds its extension rows; an edited entity keeps its rows as
            // submitted.
            DynamicObjectCollection entryEntity = e.getDataEntities()[0].getDynamicObjectCollection("entryentity");
            //移除除id外的所有扩展字段
            entryEntity.removeIf(row -> {
                if (HRStringUtils.equals(row.getString("epropkey"), "id")) {
                    return false;
                }
                return row.getBoolean("extend");
            });

            // The index list is computed from the property count of the template's main entity
            // type, and the property black list from base config is passed as the excluded
            // columns.
            LinkedList<Integer> propIndexList = propDomainService.getPropIndexList(null, MetadataUtils.getMainEntityType(platTemplateId).getProperties().size());
            Set<String> excludeColumns = iBaseConfigDomainService.getPropBlackList();
            //处理扩展字段模板
            ExtTemplateUtils.handleExtTemplateField(true, false, excludeColumns, platTemplateId
                    , entryEntity, propIndexList);
        }
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        // The ext case check below applies to every operation key, but data is written only for
        // save and saveandeffect.
        String operationKey = e.getOperationKey();
        DynamicObject dyc = e.getDataEntities()[0];
        String extCaseKeyStr = getOption().getVariableValue("logicentity_extCaseKey", "");
        // An empty or missing logicentity_extCaseKey becomes 0L and throws before saveData runs,
        // so nothing is written; for example, an empty string gives 0 and throws, while "123"
        // gives 123.
        long extCaseId = ConvertUtils.toLong(HRStringUtils.isEmpty(extCaseKeyStr) ? 0L : extCaseKeyStr);
        if (extCaseId == 0) {
            throw new HRBMBizException(ResManager.loadKDString(
                    "无法匹配到扩展场景，请联系管理员",
                    "LogicEntitySaveOp_0", "hdtc-hrbm-opplugin",
                    new Object[0]));
        }
        //保存、保存并生效主模型数据
        if (HRStringUtils.equals("save", operationKey)
                || HRStringUtils.equals("saveandeffect", operationKey)) {
            //保存业务对象、主模型主数据(逻辑实体)、属性数据、属性与属性关系
            this.saveData(dyc, extCaseId);
        }
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs e) {
        String operationKey = e.getOperationKey();
        final DynamicObject dyc = e.getDataEntities()[0];
        // Only saveandeffect takes effect here, after the save transaction; the ext case id is
        // read from the option again, this time without a default value.
        if (HRStringUtils.equals("saveandeffect", operationKey)) {
            final OperateOption option = this.getOption();
            long extCaseId = ConvertUtils.toLong(option.getVariableValue("logicentity_extCaseKey"));
            if (0 == extCaseId) {
                LOG.info("bizModelAllLineLog about LogicEntitySaveOp.afterExecuteOperationTransaction():extCaseId is null return");
                throw new HRBMBizException(ResManager.loadKDString(
                        "无法匹配到扩展场景，请联系管理员。",
                        "LogicEntitySaveOp_0", "hdtc-hrbm-opplugin", new Object[0]));
            }
            //执行生效，失败时记录操作结果
            try {
                // A false result or any exception does not undo the save. The failure is only
                // logged and reported to the caller by setting the operateResult option variable
                // to fail.
                boolean effect = bizModelManageDomainService.effect(dyc, extCaseId);
                if (!effect) {
                    option.setVariableValue("operateResult", "fail");
                }
            } catch (Exception ex) {
                LOG.warn("[hrbm]The data has been saved and failed to take effect", ex);
                option.setVariableValue("operateResult", "fail");
            }
        }
    }

    /**
     * 保存主模型数据
     *
     * @param dyc     dyc
     * @param extCaseId extCaseId
     */
    private void saveData(DynamicObject dyc, long extCaseId) {
        final OperateOption option = getOption();
        String openType = option.getVariableValue("pagetype", "");
        String nodeId = option.getVariableValue("curnodeid", "");
        // Only pagetype bdmode creates a new business object, named and numbered after the logic
        // entity and placed under curnodeid, and stores it in bizobj before the handler below
        // reads dyc.
        if (HRStringUtils.equals(openType, "bdmode")) {
            //bd模型,业务对象新增
            DynamicObject newBizObj = bizObjDomainService.addBizObjByBDLogicEntity(dyc.getLocaleString("name"), dyc.getString("number"), ConvertUtils.toLong(nodeId));
            dyc.set("bizobj", newBizObj);
        }
        // Every save sets cusstatus, status and enable to these fixed values, whether the entity
        // is new or edited.
        dyc.set("cusstatus", "0");
        dyc.set("status", "C");
        dyc.set("enable", "1");
        //获取当前页面pkid
        long logicEntityPagePkid = dyc.getLong("id");
        // 获取旧的复制字段关系
        List<DynamicObject> oldRelList = propRelDomainService.getProRelByEntityIdAndRelType(logicEntityPagePkid,
                "B1");

        // nodeId is the only extra parameter passed to the handler from
        // LogicEntitySaveBizHandleBoFactory, alongside the entity and the ext case id as a string.
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(16);
        params.put("nodeId", nodeId);
        LogicEntitySaveBizHandleBoFactory.generate(new LogicEntitySaveBizHandleBoParam(ConvertUtils.toString(extCaseId),
                dyc, params)).handle();
        //保存属性，并保存属性与属性关系
        propDomainService.savePropAndPropRel(dyc.getDynamicObjectCollection("entryentity"), logicEntityPagePkid, getPropNumberPrefix(dyc));

        // 将旧的关系重新保存到当前字段上
        propRelDomainService.saveCopyProRel(dyc.getDynamicObjectCollection("entryentity"), oldRelList);

        //保存扩展场景管理数据
        extCaseManageDomainService.saveExtCaseManage(dyc, extCaseId, logicEntityPagePkid, getCaseRule(extCaseId, option, dyc));
    }

    /**
     * Builds the case rule stored with the ext case record; any ext case id other than the two
     * handled here gets an empty map.
     */
    private Map<String, Object> getCaseRule(long extCaseId, OperateOption option, DynamicObject dyc) {
        Map<String, Object> caseRule = Maps.newHashMapWithExpectedSize(16);
        if (extCaseId == ExtCaseEnum.PERSON_ATTACH_EXT_ENTITY.getId()) {
            DynamicObject extCaseManage = extCaseManageEntityService.queryExtCaseManage(extCaseId,"hrbm_logicentity",dyc.getLong("id"));
            // 已有配置时以原有的为准
            if (extCaseManage != null){
                // The stored caserule JSON is parsed into a Map and returned unchanged, so editing
                // an existing record never recomputes its time line config.
                String caseRuleStr = extCaseManage.getString("caserule");
                return JsonUtils.castType(caseRuleStr,Map.class);
            }

            // A missing template variable defaults to "0" and a blank one maps to 0L, so in both
            // cases mapping id 0 is passed to getPlatTemplateIdByTempMappingId.
            String templateId = option.getVariableValue("template", "0");
            String platTemplateId = tempMappingDomainService.getPlatTemplateIdByTempMappingId(StringUtils.isEmpty(templateId) ? 0L : ConvertUtils.toLong(templateId));
            // The time line config depends on the timeconstraintmode option and the platform
            // template found above, and it is stored under the timeLineConfig key.
            TimeLineConfigParam timeLineConfig = iLogicEntityDomainService.getTimeLineConfigByTemplateId(option.getVariableValue(
                    "timeconstraintmode", ""), platTemplateId);
            caseRule.put("timeLineConfig", timeLineConfig);
        } else if (extCaseId == ExtCaseEnum.BASEDATA_EXT_ENTITY.getId()) {
            // BASEDATA_EXT_ENTITY records only the current cloud node id, which is an empty string
            // when curnodeid is absent.
            String nodeId = option.getVariableValue("curnodeid", "");
            caseRule.put("cloudNodeId", nodeId);

        }
        return caseRule;
    }

    /**
     * 获取属性编码前缀,如果有扩展元数据编码，则使用扩展元数据编码前缀
     *
     * @param logicEntityDy 逻辑实体
     * @return 属性编码前缀
     */
    private String getPropNumberPrefix(DynamicObject logicEntityDy){
        // For example, number hr_emp with an empty extmetanum gives the prefix hr_emp, while
        // extmetanum ext_emp gives ext_emp.
        String logicEntityNumber = logicEntityDy.getString("number");
        String extMetaNum = logicEntityDy.getString("extmetanum");
        return HRStringUtils.isEmpty(extMetaNum)? logicEntityNumber:extMetaNum;
    }
}
