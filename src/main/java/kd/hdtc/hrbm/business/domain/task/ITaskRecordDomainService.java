/*
 * Runs the task records (hrbm_taskrecord) again.
 */
package kd.hdtc.hrbm.business.domain.task;

/**
 * 任务记录领域服务
 */
public interface ITaskRecordDomainService {

    /**
     * 重试任务：任务的扩展场景管理记录重新生效，任务状态置为已完成
     *
     * @param taskRecordId 任务记录id，不存在时不处理
     */
    void retry(long taskRecordId);
}
