/*
 * Retries a task record: its ext case management record is put in effect again and the task is
 * saved with status "1" (done).
 */
package kd.hdtc.hrbm.business.domain.task.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.extcase.IExtCaseManageDomainService;
import kd.hdtc.hrbm.business.domain.task.ITaskRecordDomainService;

public class TaskRecordDomainServiceImpl implements ITaskRecordDomainService {

    private final IExtCaseManageDomainService extCaseManageDomainService =
            ServiceFactory.getService(IExtCaseManageDomainService.class);

    @Override
    public void retry(long taskRecordId) {
        DynamicObject taskRecord = BusinessDataServiceHelper.loadSingle(taskRecordId, "hrbm_taskrecord");
        if (taskRecord == null) {
            return;
        }
        extCaseManageDomainService.effect(taskRecord.getLong("extcasemanage"));
        taskRecord.set("status", "1");
        SaveServiceHelper.save(new DynamicObject[] {taskRecord});
    }
}
