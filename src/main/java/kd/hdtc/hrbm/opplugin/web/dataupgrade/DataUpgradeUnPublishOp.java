/*
 * Reverses publishing of hrbm_dataupgrade records. It loads publishstatus and, inside the
 * operation transaction, sets it to "0" on every record, the opposite of the "1" the publish
 * operation writes. It then saves the batch through the data-upgrade entity service. It registers
 * no validator of its own.
 */
package kd.hdtc.hrbm.opplugin.web.dataupgrade;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.entity.IDataUpgradeEntityService;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * hrbm_dataupgrade 取消发布操作插件
 *
 */
public final class DataUpgradeUnPublishOp extends HDTCDataBaseOp {
    private IDataUpgradeEntityService dataUpgradeService = ServiceFactory.getService(IDataUpgradeEntityService.class);

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        final List<String> fieldKeys = e.getFieldKeys();
        // The field must be loaded because the transaction step overwrites it.
        fieldKeys.add("publishstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        for (DynamicObject dataEntity : e.getDataEntities()) {
            dataEntity.set("publishstatus", "0");
        }
        this.dataUpgradeService.save(e.getDataEntities());
    }
}
