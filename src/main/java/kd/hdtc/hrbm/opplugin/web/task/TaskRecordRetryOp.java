/*
 * Retries a task record once the operation's transaction ends, using the id of the first data
 * entity passed in.
 */
package kd.hdtc.hrbm.opplugin.web.task;

import java.util.Optional;

import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.task.ITaskRecordDomainService;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

public final class TaskRecordRetryOp extends HDTCDataBaseOp {


    /**
     * Static, so every instance of this operation shares one service.
     */
    private static ITaskRecordDomainService taskRecordDomainService = ServiceFactory.getService(ITaskRecordDomainService.class);
    private static final Log LOG = LogFactory.getLog(TaskRecordRetryOp.class);

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs operationArgs) {
        // When the data entity array is null, the id falls back to 0, and that 0 is still passed
        // to retry.
        long id = Optional.ofNullable(operationArgs.getDataEntities()).map(it -> it[0]).map(it -> it.getLong("id")).orElseGet(() -> 0L);
        taskRecordDomainService.retry(id);
    }
}
