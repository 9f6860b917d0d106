/*
 * Reads the ext case management records from the host's store.
 */
package kd.hdtc.hrbm.business.domain.extcase.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrbm.business.domain.extcase.entity.IExtCaseManageEntityService;

public class ExtCaseManageEntityServiceImpl implements IExtCaseManageEntityService {

    @Override
    public DynamicObject queryExtCaseManage(long extCaseId, String entityNumber, long bizId) {
        // All three conditions must match: the case, the entity number and the business id
        // together pick one datum's record within that case.
        QFilter filter = new QFilter("extcase", "=", extCaseId).and(new QFilter("entitynumber", "=", entityNumber))
                .and(new QFilter("bizid", "=", bizId));
        DynamicObject[] extCaseManages = BusinessDataServiceHelper.load("hrbm_extcasemanage",
                "id,extcase,entitynumber,bizid,pkid,caserule,status", new QFilter[] {filter});
        // No match gives null; otherwise the first loaded record is returned, since callers expect
        // at most one per case and datum.
        return extCaseManages.length == 0 ? null : extCaseManages[0];
    }
}
