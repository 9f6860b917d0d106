/*
 * Checks scene card configuration before save and attaches errors to the offending data entity
 * instead of throwing, so one save reports every problem found. validate runs three independent
 * passes over getDataEntities(): the card jump type check, the related operation rows, and the
 * action level of each bdentryentity row. The passes share no state and each re-reads the
 * entities, so their order only decides the order of the messages. An entity that breaks several
 * rules, or has several bad rows, collects several messages, which can be identical.
 */
package kd.hdtc.hrbm.opplugin.web.extcase.validate;

import java.util.Arrays;
import java.util.Locale;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

public class SceneCardConfigSaveValidator extends HDTCDataBaseValidator {

    /**
     * Messages are resolved through ResManager once, when the validator is constructed, not each
     * time a check runs.
     */
    private final String FUNCTION_EMPTY_ERROR_MESSAGE = ResManager.loadKDString(
            "卡片类型为多场景时，关联操作配置不能为空。",
            "SceneCardConfigSaveValidator_6", "hdtc-hrbm-opplugin", new Object[0]);

    private final String FUNCTION_EXT_CASE_ERROR_MESSAGE = ResManager.loadKDString(
            "“关联功能类型”是场景类时，“关联扩展场景”必填。",
            "SceneCardConfigSaveValidator_1", "hdtc-hrbm-opplugin", new Object[0]);

    private final String PAGE_ERROR_MESSAGE = ResManager.loadKDString(
            "“关联功能类型”是视图类或者页面类时，“关联页面”必填。",
            "SceneCardConfigSaveValidator_2", "hdtc-hrbm-opplugin", new Object[0]);

    private final String MODEL_ERROR_MESSAGE = ResManager.loadKDString(
            "“关联功能类型”是模型类时，“关联模型卡片”必填。",
            "SceneCardConfigSaveValidator_7", "hdtc-hrbm-opplugin", new Object[0]);

    /**
     * This is a format template: %s is filled with the row's functionname when its paramrule is
     * not valid JSON.
     */
    private final String PARAM_RULE_ERROR_MESSAGE = ResManager.loadKDString(
            "关联操作%s配置的参数格式不正确，仅允许输入JSON格式。",
            "SceneCardConfigSaveValidator_5", "hdtc-hrbm-opplugin", new Object[0]);

    private final String MUST_ERROR_MESSAGE = ResManager.loadKDString(
            "“卡片跳转类型”是跳转至扩展场景时，“关联扩展场景”必填",
            "SceneCardConfigSaveValidator_8", "hdtc-hrbm-opplugin", new Object[0]);

    @Override
    public void validate() {
        // 检查卡片跳转配置
        checkCardConfig();
        // 检查关联操作
        checkRelOperation();
        // 检查卡片作用层级
        checkCardActLevel();
    }

    private void checkCardConfig() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy->{
            DynamicObject dataEntity = dy.getDataEntity();
            String cardJumpType = dataEntity.getString("cardjumptype");
            // Only jump type 1010 requires containcase, and an empty collection adds
            // MUST_ERROR_MESSAGE; other jump types are not checked here.
            if ("1010".equals(cardJumpType)){
                DynamicObjectCollection containCaseCollection = dataEntity.getDynamicObjectCollection("containcase");
                if (CollectionUtils.isEmpty(containCaseCollection)){
                    addErrorMessage(dy,MUST_ERROR_MESSAGE);
                }
            }
        });
    }

    private void checkCardActLevel() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy->{
            DynamicObject dataEntity = dy.getDataEntity();
            DynamicObjectCollection bdCollection = dataEntity.getDynamicObjectCollection("bdentryentity");
            // Each bdentryentity row is checked on its own, and every bad row adds a message to
            // the parent entity, so two bad rows give two messages.
            bdCollection.forEach(bdEntry->{
                String bizModelType = bdEntry.getString("bizmodeltype");
                String cardActLevel = bdEntry.getString("cardactlevel");
                // 当“业务模型类型”是应用时，卡片作用层级仅允许选择应用、业务对象。
                if ("hrbm_app".equals(bizModelType) && "cloud".equals(cardActLevel)){
                    // hrbm_app rows fail only when the level is exactly cloud; any other level,
                    // including an empty one, passes this check.
                    addErrorMessage(dy, ResManager.loadKDString(
                            "当“业务模型类型”是应用时，卡片作用层级仅允许选择应用、业务对象。",
                                    "SceneCardConfigSaveValidator_3",
                                    "hdtc-hrbm-opplugin", new Object[0]));
                }
                // 当“业务模型类型”是业务对象时，卡片作用层级仅允许选择业务对象。
                if ("hrbm_bizobj".equals(bizModelType) && !"bizobj".equals(cardActLevel)){
                    // hrbm_bizobj rows must have exactly bizobj, so an empty level fails as well;
                    // for example, level cloud on such a row adds this message.
                    addErrorMessage(dy,ResManager.loadKDString(
                            "当“业务模型类型”是业务对象时，卡片作用层级仅允许选择业务对象。",
                                    "SceneCardConfigSaveValidator_4",
                                    "hdtc-hrbm-opplugin", new Object[0]));
                }
            });
        });

    }

    private void checkRelOperation() {
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        Arrays.stream(dataEntities).forEach(dy -> {
            DynamicObject dataEntity = dy.getDataEntity();
            String cardType = dataEntity.getString("cardtype");
            //卡片类型等于多场景
            if ("1010".equals(cardType)){
                // Operation entries are checked only for card type 1010; any other card type skips
                // this whole pass.
                DynamicObjectCollection opCollection = dataEntity.getDynamicObjectCollection("opentryentity");
                // 关联操作为空
                if (CollectionUtils.isEmpty(opCollection)) {
                    addErrorMessage(dy, FUNCTION_EMPTY_ERROR_MESSAGE);
                } else {
                    // Each operation row first gets a required-field check chosen by its function
                    // type, then the paramrule check, which runs for every function type.
                    opCollection.forEach(opEntry -> {
                        String functionType = opEntry.getString("functiontype");
                        // Type 1010 needs a functionextcase reference, 1020 and 1030 need a
                        // non-empty pageid, and 1040 needs at least one relmodelcard; any other
                        // type has no required field.
                        if ("1010".equals(functionType)){
                            DynamicObject functionExtCase = opEntry.getDynamicObject("functionextcase");
                            if (functionExtCase == null) {
                                addErrorMessage(dy, FUNCTION_EXT_CASE_ERROR_MESSAGE);
                            }
                        }else if ("1020".equals(functionType) || "1030".equals(functionType)) {
                            String pageId = opEntry.getString("pageid");
                            if (StringUtils.isEmpty(pageId)) {
                                addErrorMessage(dy, PAGE_ERROR_MESSAGE);
                            }
                        }else if ("1040".equals(functionType)) {
                            DynamicObjectCollection relModelCardCollection = opEntry.getDynamicObjectCollection("relmodelcard");
                            if (CollectionUtils.isEmpty(relModelCardCollection)) {
                                addErrorMessage(dy, MODEL_ERROR_MESSAGE);
                            }
                        }
                        String paramRule = opEntry.getString("paramrule");
                        String functionName = opEntry.getString("functionname");
                        // A blank paramrule is allowed, and only a non-empty value that fails
                        // StringUtils.isValidJson is reported. For example, functionname Edit with
                        // paramrule {a: gives the message with Edit inserted; Locale.ROOT keeps
                        // that formatting independent of the server locale.
                        if(StringUtils.isNotEmpty(paramRule) && !StringUtils.isValidJson(paramRule)){
                            addErrorMessage(dy, String.format(Locale.ROOT,PARAM_RULE_ERROR_MESSAGE, functionName));
                        }
                    });
                }
            }
        });
    }
}
