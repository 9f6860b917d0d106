/*
 * Checks person-information external cases before save: a record with no obj has no business
 * object to register the case on, so it is refused.
 */
package kd.hdtc.hrbm.opplugin.web.ext.validate;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.hdtc.hrdbs.opplugin.validator.HDTCDataBaseValidator;

/**
 * 人员信息外部用例保存校验器
 */
public class PersonInfoSaveValidator extends HDTCDataBaseValidator {

    @Override
    public void validate() {
        Arrays.stream(this.getDataEntities())
                .filter(dy -> dy.getDataEntity().getDynamicObject("obj") == null)
                .forEach(dy -> this.addErrorMessage(dy, ResManager.loadKDString("请选择业务对象。",
                        "PersonInfoSaveValidator_0", "hdtc-hrbm-opplugin")));
    }
}
