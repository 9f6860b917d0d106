/*
 * Writes the data upgrade records (hrbm_dataupgrade).
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数据升级实体服务
 */
public interface IDataUpgradeEntityService {

    /**
     * 保存数据升级记录
     *
     * @param dataUpgrades 数据升级记录
     */
    void save(DynamicObject[] dataUpgrades);
}
