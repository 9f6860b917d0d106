/*
 * Keeps the ext case management records in the host's store; the case rule is stored as JSON
 * text.
 */
package kd.hdtc.hrbm.business.domain.extcase.impl;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.business.domain.extcase.entity.IExtCaseManageEntityService;

public class ExtCaseManageDomainServiceImpl implements IExtCaseManageDomainService {

    private static final String ENTITY = "hrbm_extcasemanage";

    /**
     * Taken from ServiceFactory when this instance is built, so it is the same shared entity
     * service that other services get.
     */
    private final IExtCaseManageEntityService extCaseManageEntityService =
            ServiceFactory.getService(IExtCaseManageEntityService.class);

    @Override
    public Long saveExtCaseManage(DynamicObject bizDy, long extCaseId, long pkId, Map<String, Object> caseRule) {
        // The record keys the datum by its entity type name and id, so equal ids in two entities
        // give two separate records.
        String entityNumber = bizDy.getDataEntityType().getName();
        long bizId = bizDy.getLong("id");
        // 同一业务数据在同一扩展场景下只有一条记录
        DynamicObject extCaseManage = extCaseManageEntityService.queryExtCaseManage(extCaseId, entityNumber, bizId);
        // Only a new record gets its key fields; an existing one keeps them and just has pkid,
        // rule and status overwritten.
        if (extCaseManage == null) {
            extCaseManage = BusinessDataServiceHelper.newDynamicObject(ENTITY);
            extCaseManage.set("extcase", extCaseId);
            extCaseManage.set("entitynumber", entityNumber);
            extCaseManage.set("bizid", bizId);
        }
        extCaseManage.set("pkid", pkId);
        extCaseManage.set("caserule", SerializationUtils.toJsonString(caseRule));
        // Every save, even of a record already in effect, resets the status to "0" (saved), so
        // effect must be called again afterwards.
        extCaseManage.set("status", "0");
        SaveServiceHelper.save(new DynamicObject[] {extCaseManage});
        // Read from the object after the save, so a new record returns the id the save gave it.
        return extCaseManage.getLong("id");
    }

    @Override
    public void effect(long extCaseManageId) {
        // An id that loads nothing is skipped without error; only the status field changes on a
        // found record.
        DynamicObject extCaseManage = BusinessDataServiceHelper.loadSingle(extCaseManageId, ENTITY);
        if (extCaseManage != null) {
            extCaseManage.set("status", "1");
            SaveServiceHelper.save(new DynamicObject[] {extCaseManage});
        }
    }
}
