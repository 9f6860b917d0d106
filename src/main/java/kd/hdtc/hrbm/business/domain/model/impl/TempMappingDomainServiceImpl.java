/*
 * Reads a template mapping's platform template from the host's store.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrbm.business.domain.model.ITempMappingDomainService;

public class TempMappingDomainServiceImpl implements ITempMappingDomainService {

    @Override
    public String getPlatTemplateIdByTempMappingId(long tempMappingId) {
        DynamicObject tempMapping = BusinessDataServiceHelper.loadSingle(tempMappingId, "hrbm_tempmapping");
        // A null load result and an unset field both end as an empty string, so callers test for
        // empty, not null.
        String platTemplateId = tempMapping == null ? null : tempMapping.getString("plattemplateid");
        return platTemplateId == null ? "" : platTemplateId;
    }
}
