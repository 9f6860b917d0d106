/*
 * Writes the data upgrade records to the host's store.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.domain.dataupgrade.entity.IDataUpgradeEntityService;

public class DataUpgradeEntityServiceImpl implements IDataUpgradeEntityService {

    @Override
    public void save(DynamicObject[] dataUpgrades) {
        // Passes the whole array to a single platform save call; nothing is checked or filled in
        // here first.
        SaveServiceHelper.save(dataUpgrades);
    }
}
