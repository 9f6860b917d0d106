/*
 * Keeps the relations between properties (hrbm_proprelprop: logicentity, prop, propkey, relprop,
 * reltype).
 */
package kd.hdtc.hrbm.business.domain.model;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 属性关系领域服务
 */
public interface IPropRelPropDomainService {

    /**
     * 查询逻辑实体某类型的属性关系
     *
     * @param logicEntityId 逻辑实体id
     * @param relType       关系类型
     * @return 属性关系
     */
    List<DynamicObject> getProRelByEntityIdAndRelType(long logicEntityId, String relType);

    /**
     * 将旧的属性关系重新保存到属性标识相同的属性行上，无对应属性行的关系不再保存
     *
     * @param propRows 属性行
     * @param oldRels  旧的属性关系
     */
    void saveCopyProRel(DynamicObjectCollection propRows, List<DynamicObject> oldRels);
}
