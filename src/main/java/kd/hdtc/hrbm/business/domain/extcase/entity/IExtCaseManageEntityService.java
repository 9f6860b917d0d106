/*
 * Reads the ext case management records (hrbm_extcasemanage).
 */
package kd.hdtc.hrbm.business.domain.extcase.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 扩展场景管理实体服务
 */
public interface IExtCaseManageEntityService {

    /**
     * 查询业务数据的扩展场景管理记录
     *
     * @param extCaseId    扩展场景id
     * @param entityNumber 业务数据的实体编码
     * @param bizId        业务数据id
     * @return 扩展场景管理记录，不存在时为null
     */
    DynamicObject queryExtCaseManage(long extCaseId, String entityNumber, long bizId);
}
