/*
 * Puts a saved logic entity in effect: its ext case management record, the logic entity and its
 * property rows.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.business.domain.extcase.entity.IExtCaseManageEntityService;
import kd.hdtc.hrbm.business.domain.model.IBizModelManageDomainService;

public class BizModelManageDomainServiceImpl implements IBizModelManageDomainService {

    /**
     * Serves both as the entity to load and as the entity number that keys the ext case management
     * record.
     */
    private static final String ENTITY = "hrbm_logicentity";

    private final IExtCaseManageDomainService extCaseManageDomainService =
            ServiceFactory.getService(IExtCaseManageDomainService.class);

    private final IExtCaseManageEntityService extCaseManageEntityService =
            ServiceFactory.getService(IExtCaseManageEntityService.class);

    @Override
    public boolean effect(DynamicObject logicEntity, long extCaseId) {
        long logicEntityId = logicEntity.getLong("id");
        // Looks up with the entity name constant, which matches the record saveExtCaseManage
        // writes for a datum of this entity.
        DynamicObject extCaseManage = extCaseManageEntityService.queryExtCaseManage(extCaseId, ENTITY, logicEntityId);
        // Without a record nothing changes, not even the logic entity, and false is returned.
        if (extCaseManage == null) {
            return false;
        }
        // The management record is put in effect first, in its own save, before the logic entity.
        extCaseManageDomainService.effect(extCaseManage.getLong("id"));
        // Reloaded by id, so the status is set on the stored copy and not on the object passed in.
        DynamicObject storedLogicEntity = BusinessDataServiceHelper.loadSingle(logicEntityId, ENTITY);
        storedLogicEntity.set("cusstatus", "1");
        // Each property row is marked in effect ("1") together with the entity, in the same save.
        storedLogicEntity.getDynamicObjectCollection("entryentity").forEach(row -> row.set("ecusstatus", "1"));
        SaveServiceHelper.save(new DynamicObject[] {storedLogicEntity});
        return true;
    }
}
