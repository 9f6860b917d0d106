/*
 * Reads the logic entities from the host's store. The import and preset ext cases take their
 * numbers from existing metadata, and the product's own entities keep theirs, so neither has its
 * number checked.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.Arrays;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrbm.business.domain.model.ILogicEntityDomainService;
import kd.hdtc.hrbm.common.enums.ExtCaseEnum;
import kd.hdtc.hrdbs.common.pojo.metadata.TimeLineConfigParam;

public class LogicEntityDomainServiceImpl implements ILogicEntityDomainService {

    private static final String ENTITY = "hrbm_logicentity";

    /**
     * String ids of the import and preset bill cases, compared against the string case id given to
     * checkNumberIsEnable.
     */
    private static final Set<String> NUMBER_FROM_METADATA_EXT_CASE_SET =
            ImmutableSet.of(ExtCaseEnum.BIZ_BILL_IMPORT_EXT.getStrId(), ExtCaseEnum.BIZ_PRESET_BILL_EXT.getStrId());

    @Override
    public boolean existsLogicEntityByPidAndName(long pid, String name, long logicEntityId, long bizObjId) {
        // Loads every logic entity of that name, then filters in memory. A match must be another
        // entity, with a different id, under the same parent and business object, so entity 5
        // keeping its own name gives false.
        return Arrays.stream(BusinessDataServiceHelper.load(ENTITY, "id,pid,name,bizobj",
                        new QFilter[] {new QFilter("name", "=", name)}))
                .anyMatch(logicEntity -> logicEntity.getLong("id") != logicEntityId
                        && logicEntity.getLong("pid.id") == pid && logicEntity.getLong("bizobj.id") == bizObjId);
    }

    @Override
    public DynamicObject[] getLogicEntityInfoByNumber(String number) {
        // Exact number match; the array is empty when none match and may hold several.
        return BusinessDataServiceHelper.load(ENTITY, "id,number", new QFilter[] {new QFilter("number", "=", number)});
    }

    @Override
    public boolean checkNumberIsEnable(String extCaseId, String isvType) {
        // Numbers are checked only when both hold: the case is not import or preset, and the ISV
        // type is not "0". An import case with type "1" gives false, and a null type is checked.
        return !NUMBER_FROM_METADATA_EXT_CASE_SET.contains(extCaseId) && !"0".equals(isvType);
    }

    @Override
    public TimeLineConfigParam getTimeLineConfigByTemplateId(String timeConstraintMode, String templateId) {
        // Builds the config from the two arguments alone; nothing is read from the store.
        return new TimeLineConfigParam(timeConstraintMode, templateId);
    }
}
