/*
 * Puts business models in effect.
 */
package kd.hdtc.hrbm.business.domain.model;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 业务模型管理领域服务
 */
public interface IBizModelManageDomainService {

    /**
     * 逻辑实体生效
     *
     * @param logicEntity 逻辑实体
     * @param extCaseId   扩展场景id
     * @return 是否生效，逻辑实体在该扩展场景下无扩展场景管理记录时为false
     */
    boolean effect(DynamicObject logicEntity, long extCaseId);
}
