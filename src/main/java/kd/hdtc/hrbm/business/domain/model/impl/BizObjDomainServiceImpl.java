/*
 * Saves a new business object in the host's store.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.domain.model.IBizObjDomainService;

public class BizObjDomainServiceImpl implements IBizObjDomainService {

    @Override
    public DynamicObject addBizObjByBDLogicEntity(LocaleString name, String number, long nodeId) {
        // A new record on each call; no check for an existing number is made here.
        DynamicObject bizObj = BusinessDataServiceHelper.newDynamicObject("hrbm_bizobj");
        bizObj.set("name", name);
        bizObj.set("number", number);
        bizObj.set("nodeid", nodeId);
        SaveServiceHelper.save(new DynamicObject[] {bizObj});
        // Returns the very object that was saved, so the caller sees what the save filled in.
        return bizObj;
    }
}
