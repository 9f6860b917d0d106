/*
 * Checks logic-entity metadata records before they are saved, and records error, warning or info
 * messages against each ExtendedDataEntity instead of throwing. validate() runs every check in a
 * fixed order: name uniqueness, property-key prefix, property-key uniqueness, property-key
 * characters, entity number, then a delegated business-case validation. No check stops the ones
 * after it, so one record can collect several messages. Variables on the operation option
 * (pagetype, logicentity_extCaseKey, curnodeid, pageStatus, template) choose the branches, and
 * domain services from ServiceFactory supply the stored entities and properties that the checks
 * compare against.
 */
package kd.hdtc.hrbm.opplugin.web.logicentity;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.servicehelper.ISVServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrbm.business.domain.model.IPropDomainService;
import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntityNumberGenerateBo;
import kd.hdtc.hrbm.business.domain.model.factory.LogicEntityBizCaseValidateBoFactory;
import kd.hdtc.hrbm.business.domain.model.factory.LogicEntityNumberGenerateBoFactory;
import kd.hdtc.hrbm.common.enums.ExtCaseEnum;
import kd.hdtc.hrbm.common.pojo.LogicEntityBizCaseValidateParam;
import kd.hdtc.hrbm.common.pojo.LogicEntityPageSourceParam;
import kd.hdtc.hrbm.common.pojo.LogicEntityValidatorResult;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.ConvertUtils;
import kd.hdtc.hrdbs.common.util.ObjectUtils;
import kd.hdtc.hrdbs.common.util.PatternUtil;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @Description 实体元数据保存校验器
 */
public class LogicEntitySaveValidator extends HDTCDataBaseValidator {

    /**
     * Shared by checkName, checkNumber and checkLogicNumberUnique for the name lookup, the number
     * lookup and the test that decides whether number-format rules apply.
     */
    private final ILogicEntityDomainService logicEntityDomainService = ServiceFactory.getService(ILogicEntityDomainService.class);

    /**
     * Template whose %s takes the duplicated property key; all three duplicate checks in
     * checkPropKeyUnique use it.
     */
    private final String PROP_REPEAT_ERROR_MESSAGE = ResManager.loadKDString("元数据中已存在属性标识为“%s”的属性，不允许重复添加。请修改。",
            "LogicEntitySaveValidator_1", "hdtc-hrbm-opplugin");
    /**
     * Raised when a row on an hrpi_employee entity uses the key attachmentpanelap_std without
     * being an AttachmentPanelAp field (see isPersonInfoNoAttachProp).
     */
    private final String PROP_KEY_ERROR_MESSAGE = ResManager
            .loadKDString("“attachmentpanelap_std”为附件面板固定标识，请修改属性类型或属性标识。", "LogicEntitySaveValidator_3", "hdtc-hrbm-opplugin");
    private final IPropDomainService propDomainService = ServiceFactory.getService(IPropDomainService.class);
    /**
     * Extension cases in which a number that already exists as platform metadata, but not as a
     * logic entity, is still accepted by checkLogicNumberUnique.
     */
    private static final Set<String> EXCLUDE_EXT_CASE_SET = ImmutableSet.of(ExtCaseEnum.BIZ_BILL_IMPORT_EXT.getStrId(),
            ExtCaseEnum.BIZ_PRESET_BILL_EXT.getStrId());

    @Override
    public void validate() {
        // In base-data mode ("bdmode") the name check is skipped; every other check still runs.
        String openType = this.getOption().getVariableValue("pagetype");
        if (!HRStringUtils.equals(openType, "bdmode")) {
            this.checkName();
        }

        // All later checks run whatever earlier ones reported; doBizCaseValidate goes last and
        // adds its results through the same message methods.
        this.checkPropKeyPrefix();
        this.checkPropKeyUnique();
        this.numberLegalityValidate();
        this.checkNumber();
        this.doBizCaseValidate();
    }

    /**
     * Validates each record's number, unless cusstatus is "1". Such a record skips even the
     * uniqueness lookup.
     */
    private void checkNumber() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // The extension-case key defaults to "0" when the option has no value; doBizCaseValidate
        // and checkLogicNumberUnique read it the same way.
        String extCaseKeyStr = this.getOption().getVariableValue("logicentity_extCaseKey", "0");
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();

            if (HRStringUtils.equals("1", dataEntity.getString("cusstatus"))) {
                return;
            }

            // Uniqueness is checked before the enable test, so it applies even when the format
            // rules below are switched off.
            this.checkLogicNumberUnique(dy);
            // When the domain service reports numbering disabled for this extension case and
            // isvtype, the prefix, length and character rules are skipped.
            if (!logicEntityDomainService.checkNumberIsEnable(extCaseKeyStr, dataEntity.getString("isvtype"))) {
                return;
            }
            String number = dataEntity.getString("number");

            // 判断编码是否以特定前缀开头
            String numberPreFix = this.getNumberPreFix(extCaseKeyStr, dataEntity);
            // The number must start with the prefix and also be longer than it: with prefix
            // "abc_", "abc_" alone is rejected and "abc_x" passes.
            if (!number.startsWith(numberPreFix) || number.equals(numberPreFix)) {
                String message = String.format(Locale.ROOT, ResManager.loadKDString("二次开发的实体元数据标识应以“%s”开头，请检查。",
                        "LogicEntitySaveOp_3", "hdtc-hrbm-opplugin"), numberPreFix);
                this.addErrorMessage(dy, message);
            }
            // 最大长度校验20个字符
            if (number.length() > 20) {
                this.addErrorMessage(dy, ResManager
                        .loadKDString("编码最多输入20个字符", "LogicEntitySaveOp_4", "hdtc-hrbm-opplugin"));
            }
            // The prefix, length and character rules are independent, so one number can produce up
            // to three messages.
            if (!PatternUtil.validateNumber(number)) {
                this.addErrorMessage(dy, ResManager
                        .loadKDString("编码仅支持字母、数字、下划线“_”，请检查。", "LogicEntitySaveOp_2", "hdtc-hrbm-opplugin"));
            }
        });
    }

    /**
     * The prefix comes from a number-generate BO that the factory picks from the extension case,
     * parent id, page type and business-object id.
     */
    private String getNumberPreFix(String extCase, DynamicObject dataEntity) {
        long pid = dataEntity.getLong("pid.id");
        long bizObjId = dataEntity.getLong("bizobj.id");
        Map<String, String> variableMap = this.getOption().getVariables();
        String pageType = variableMap.get("pagetype");

        // 基础资料模式或未关联业务对象时，取当前节点id作为业务对象id
        if (HRStringUtils.equals(pageType, "bdmode") || ObjectUtils.isEmpty(bizObjId)) {
            // The node id arrives as a string variable and is converted to the long id the
            // parameter expects.
            String nodeId = variableMap.get("curnodeid");
            bizObjId = ConvertUtils.toLong(nodeId);
        }

        LogicEntityPageSourceParam param = new LogicEntityPageSourceParam(extCase, pid, pageType, bizObjId);
        ILogicEntityNumberGenerateBo logicEntityNumberGenerateBo = LogicEntityNumberGenerateBoFactory.generate(param);
        return logicEntityNumberGenerateBo.generate();
    }

    /**
     * Hands the whole batch and the option to a factory-built business-case validator, then copies
     * its three result maps back as messages.
     */
    private void doBizCaseValidate() {
        String extCaseKeyStr = this.getOption().getVariableValue("logicentity_extCaseKey", "0");
        LogicEntityValidatorResult validateResult =
                LogicEntityBizCaseValidateBoFactory
                        .generate(new LogicEntityBizCaseValidateParam(this.getOption(),
                                this.getDataEntities(), ConvertUtils.toString(extCaseKeyStr)))
                        .validate();
        // Each map key is the data entity the message belongs to, so the messages attach to the
        // right record.
        validateResult.getErrorMsgResultMap().entrySet()
                .forEach((entry) -> this.addErrorMessage(entry.getKey(), entry.getValue()));
        validateResult.getWarningMsgResultMap().entrySet()
                .forEach((entry) -> this.addWarningMessage(entry.getKey(), entry.getValue()));
        validateResult.getInfoMsgResultMap().entrySet()
                .forEach((entry) -> this.addMessage(entry.getKey(), entry.getValue()));
    }

    /**
     * Reports two separate clashes for the record's number: one with platform metadata that has no
     * logic entity, and one with another logic entity.
     */
    private void checkLogicNumberUnique(ExtendedDataEntity dy) {
        DynamicObject dataEntity = dy.getDataEntity();
        String number = dataEntity.getString("number");
        DynamicObject[] logicEntityArr =
                this.logicEntityDomainService.getLogicEntityInfoByNumber(number);

        String extCaseKeyStr = this.getOption().getVariableValue("logicentity_extCaseKey", "0");
        // 元数据不能和平台元数据重复
        if (ArrayUtils.isEmpty(logicEntityArr) && MetadataUtils.isExist(number)
                && !EXCLUDE_EXT_CASE_SET.contains(extCaseKeyStr)) {

            Map<String, String> variableMap = this.getOption().getVariables();
            String pageType = variableMap.get("pagetype");
            // Base-data mode gets a base-data wording; every other page type gets a message
            // pointing to import through the entity list.
            if (HRStringUtils.equals(pageType, "bdmode")) {
                String message =
                        String.format(Locale.ROOT,
                                ResManager.loadKDString("开发平台已存在编码为“%s”的基础资料，请检查。",
                                        "LogicEntitySaveOp_7", "hdtc-hrbm-opplugin", number));
                this.addErrorMessage(dy, message);
            } else {
                String message = String.format(Locale.ROOT,
                        ResManager.loadKDString(
                                "开发平台已存在编码为“%s“的元数据，如需引入业务模型，请在“实体列表”页面点击【添加实体元数据】即可引入该实体。",
                                "LogicEntitySaveOp_6", "hdtc-hrbm-opplugin", number));
                this.addErrorMessage(dy, message);
            }
        }

        // Only the first stored match is compared. Editing record 100 whose number belongs to
        // stored record 100 passes, while a new record (id 0) reusing that number fails.
        if (ArrayUtils.isNotEmpty(logicEntityArr)
                && dataEntity.getLong("id") != logicEntityArr[0]
                .getLong("id")) {
            String message = String.format(Locale.ROOT,
                    ResManager.loadKDString("已存在编码为“%s“的元数据，请检查。", "LogicEntitySaveOp_5", "hdtc-hrbm-opplugin",
                            number));
            this.addErrorMessage(dy, message);

        }
    }

    /**
     * Checks property-key duplicates three ways: against the entity's stored properties, against a
     * platform template's fields, and within the entry rows themselves.
     */
    private void checkPropKeyUnique() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // Only persisted records (id > 0) are collected, so stored properties load in one batch
        // call; new records have nothing stored to compare.
        Set<Long> logicEntityIdSet =
                Sets.newLinkedHashSetWithExpectedSize(dataEntities.length);
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            long logicEntityId = dataEntity.getLong("id");
            if (logicEntityId > 0) {
                logicEntityIdSet.add(logicEntityId);
            }
        });

        // Outer key is the logic entity id; inner map goes from property id to the stored property
        // row.
        Map<Long, Map<Long, DynamicObject>> logicEntityIdPropInfoMap =
                this.propDomainService.getPropInfoMapByLogicEntityId(logicEntityIdSet);
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            long logicEntityId = dataEntity.getLong("id");
            // 属性关联元数据校验
            DynamicObjectCollection propCollection =
                    dataEntity.getDynamicObjectCollection("entryentity");
            if (logicEntityId > 0) {
                Map<Long, DynamicObject> propIdAndPropMap =
                        logicEntityIdPropInfoMap.get(logicEntityId);
                if (CollectionUtils.isNotEmpty(propIdAndPropMap)) {
                    Set<String> propKeyDbSet = Sets.newHashSetWithExpectedSize(propIdAndPropMap.size());
                    propIdAndPropMap
                            .forEach((propId, prop) -> propKeyDbSet
                                    .add(prop.getString("propkey")));

                    // A row whose id is not among the stored properties is new. If its key already
                    // belongs to a stored property it is a duplicate, except for the standard
                    // hrpi_employee attachment panel. Stored rows keep their own keys and never
                    // clash with themselves.
                    propCollection.forEach(propRow -> {
                        long propId = propRow.getLong("id");
                        String ePropKey = propRow.getString("epropkey");
                        DynamicObject propDb = propIdAndPropMap.get(propId);
                        if (propDb == null && propKeyDbSet.contains(ePropKey) && !this.isPersonInfoAttachProp(dataEntity, propRow)) {
                            this.addErrorMessage(dy,
                                    String.format(Locale.ROOT, PROP_REPEAT_ERROR_MESSAGE, ePropKey));
                        }
                    });
                }
            }

            // 从平台模版添加的，校验属性重复
            OperateOption option = this.getOption();
            // These default to "" when absent; the template check then needs both an ADDNEW page
            // status and a template id that exists as platform metadata.
            String pageStatus = option.getVariableValue("pageStatus", "");
            String platTemplateId = option.getVariableValue("template", "");
            if (OperationStatus.ADDNEW.name().equals(pageStatus) && MetadataUtils.isExist(platTemplateId)) {
                // Only non-extended rows are compared with the template's field numbers; extended
                // rows may reuse template keys.
                List<String> fieldNumberList = MetadataUtils.getFieldNumberList(platTemplateId);
                propCollection.forEach(propRow -> {
                    String ePropKey = propRow.getString("epropkey");
                    boolean extend = propRow.getBoolean("extend");
                    if (!extend && fieldNumberList.contains(ePropKey)) {
                        this.addErrorMessage(dy,
                                String.format(Locale.ROOT, PROP_REPEAT_ERROR_MESSAGE, ePropKey));
                    }
                });
            }

            // 校验分录内属性标识重复
            Set<String> propKeySet = Sets.newHashSetWithExpectedSize(propCollection.size());
            // The check runs before the add, so the first occurrence passes and each repeat is
            // flagged: keys a, b, a give one error, and a, a, a give two.
            propCollection.forEach(propRow -> {
                String ePropKey = propRow.getString("epropkey");
                if (propKeySet.contains(ePropKey)) {
                    this.addErrorMessage(dy,
                            String.format(Locale.ROOT, PROP_REPEAT_ERROR_MESSAGE, ePropKey));
                }
                // The reserved-key check runs on every row, including the first occurrence of a
                // key.
                if (this.isPersonInfoNoAttachProp(dataEntity, propRow)) {
                    this.addErrorMessage(dy,
                            String.format(Locale.ROOT, PROP_KEY_ERROR_MESSAGE, ePropKey));
                }
                propKeySet.add(ePropKey);
            });
        });
    }

    /**
     * True only for an hrpi_employee business object whose row uses the key attachmentpanelap_std
     * with a field type other than AttachmentPanelAp.
     */
    private boolean isPersonInfoNoAttachProp(DynamicObject dataEntity, DynamicObject propRow) {
        DynamicObject bizObj = dataEntity.getDynamicObject("bizobj");
        String ePropKey = propRow.getString("epropkey");
        String fieldType = propRow.getString("fieldtype");
        return bizObj != null && "hrpi_employee".equals(bizObj.getString("number"))
                && !"AttachmentPanelAp".equals(fieldType)
                && "attachmentpanelap_std".equals(ePropKey);
    }

    /**
     * Mirror of isPersonInfoNoAttachProp: the same business-object and key test, but the field
     * type must be AttachmentPanelAp. It exempts that row from the stored-key duplicate check.
     */
    private boolean isPersonInfoAttachProp(DynamicObject dataEntity, DynamicObject propRow) {
        DynamicObject bizObj = dataEntity.getDynamicObject("bizobj");
        String ePropKey = propRow.getString("epropkey");
        String fieldType = propRow.getString("fieldtype");
        return bizObj != null && "hrpi_employee".equals(bizObj.getString("number"))
                && "AttachmentPanelAp".equals(fieldType)
                && "attachmentpanelap_std".equals(ePropKey);
    }

    /**
     * Applies the same character rule as entity numbers to each non-extended row's key; extended
     * rows are not checked.
     */
    private void numberLegalityValidate() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();

        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            DynamicObjectCollection propCollection =
                    dataEntity.getDynamicObjectCollection("entryentity");
            propCollection.forEach(propRow -> {
                // Each invalid key gets its own message, naming the key, against its record.
                boolean isExtendProp = propRow.getBoolean("extend");
                if (!isExtendProp) {
                    String ePropKey = propRow.getString("epropkey");
                    if (!PatternUtil.validateNumber(ePropKey)) {
                        String message = String.format(Locale.ROOT,
                                ResManager.loadKDString("%s：属性标识仅支持字母、数字、下划线“_”，请检查。",
                                        "LogicEntitySaveValidator_4", "hdtc-hrbm-opplugin"),
                                ePropKey);
                        this.addErrorMessage(dy, message);
                    }
                }
            });
        });
    }

    /**
     * Whether a name is taken is decided by the domain service from the parent id, name, the
     * record's own id and the business-object id.
     */
    private void checkName() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            long pid = dataEntity.getLong("pid.id");
            String name = dataEntity.getString("name");
            long logicEntityId = dataEntity.getLong("id");
            long bizObjId = dataEntity.getLong("bizobj.id");
            boolean existsName = this.logicEntityDomainService
                    .existsLogicEntityByPidAndName(pid, name, logicEntityId, bizObjId);
            if (existsName) {
                String message = String.format(Locale.ROOT,
                        ResManager.loadKDString("名称“%s”已存在，请修改。", "LogicEntitySaveValidator_0", "hdtc-hrbm-opplugin"),
                        name);
                this.addErrorMessage(dy, message);
            }
        });
    }

    /**
     * 校验属性标识开头是否为当前隔离组织
     */
    private void checkPropKeyPrefix() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // The current ISV id is fetched once and compared with every record and row below.
        String isvId = ISVServiceHelper.getISVInfo().getId();

        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            // Records whose isv equals the current ISV are skipped. For the others, only
            // non-extended rows with ecusstatus "0" are examined.
            if (!isvId.equals(dataEntity.getString("isv"))) {
                List<DynamicObject> ineffectivePropList =
                        dataEntity.getDynamicObjectCollection("entryentity").stream()
                                .filter(prop -> "0"
                                        .equals(prop.getString("ecusstatus"))
                                        && !prop.getBoolean("extend"))
                                .collect(Collectors.toList());
                ineffectivePropList.forEach(prop -> {
                    String eIsv = prop.getString("eisv");
                    String eIsvPrefix = eIsv + "_";// 隔离组织前缀
                    String ePropKey = prop.getString("epropkey");
                    // 规则：二开属性标识必须以当前隔离组织eisvprefix开头
                    if (isvId.equals(eIsv) && !ePropKey.startsWith(eIsvPrefix)) {
                        this.addErrorMessage(dy, ResManager.loadKDString("二开属性标识必须以“%s”开头，请检查。",
                                "LogicEntitySaveValidator_5", "hdtc-hrbm-opplugin", eIsvPrefix));
                    }
                });
            }
        });
    }

}
