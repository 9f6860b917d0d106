/*
 * Keeps the properties (hrbm_prop) of the logic entities, which the page edits as its entry rows
 * (entryentity: epropkey, fieldtype, extend, eisv, ecusstatus, eindex).
 */
package kd.hdtc.hrbm.business.domain.model;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 属性领域服务
 */
public interface IPropDomainService {

    /**
     * 获取可用的属性序号
     *
     * @param usedRows 已占用序号的属性行，为null时表示无
     * @param count    所需序号个数
     * @return 从1起未被占用的最小的count个序号
     */
    LinkedList<Integer> getPropIndexList(List<DynamicObject> usedRows, int count);

    /**
     * 按逻辑实体查询属性
     *
     * @param logicEntityIds 逻辑实体id
     * @return 逻辑实体id -> 属性id -> 属性
     */
    Map<Long, Map<Long, DynamicObject>> getPropInfoMapByLogicEntityId(Set<Long> logicEntityIds);

    /**
     * 按属性行保存逻辑实体的属性，删除已无属性行的属性及逻辑实体的属性关系
     *
     * @param propRows      属性行，新属性的id会回写到行上
     * @param logicEntityId 逻辑实体id
     * @param numberPrefix  属性编码前缀
     */
    void savePropAndPropRel(DynamicObjectCollection propRows, long logicEntityId, String numberPrefix);
}
