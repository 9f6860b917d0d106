/*
 * Keeps the ext case management record of a business datum: its case rule and whether it is in
 * effect (status "0" saved, "1" in effect).
 */
package kd.hdtc.hrbm.business.domain.extcase;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 扩展场景管理领域服务
 */
public interface IExtCaseManageDomainService {

    /**
     * 保存业务数据的扩展场景管理记录，状态为已保存
     *
     * @param bizDy     业务数据
     * @param extCaseId 扩展场景id
     * @param pkId      页面主键
     * @param caseRule  场景规则
     * @return 扩展场景管理记录id
     */
    Long saveExtCaseManage(DynamicObject bizDy, long extCaseId, long pkId, Map<String, Object> caseRule);

    /**
     * 扩展场景管理记录生效
     *
     * @param extCaseManageId 扩展场景管理记录id
     */
    void effect(long extCaseManageId);
}
