/*
 * Publishes hrbm_dataupgrade records. The platform loads publishstatus and runs
 * DataUpgradePublishValidator, which flags records with no exported attachment. Inside the
 * operation transaction, each record handed in then gets publishstatus "1", and the batch is saved
 * through the data-upgrade entity service.
 */
package kd.hdtc.hrbm.opplugin.web.dataupgrade;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.entity.IDataUpgradeEntityService;
import kd.hdtc.hrbm.opplugin.web.dataupgrade.validator.DataUpgradePublishValidator;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

/**
 * hrbm_dataupgrade 发布操作插件
 *
 */
public final class DataUpgradePublishOp extends HDTCDataBaseOp {
    private IDataUpgradeEntityService dataUpgradeService = ServiceFactory.getService(IDataUpgradeEntityService.class);

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        final List<String> fieldKeys = e.getFieldKeys();
        // Loads publishstatus onto the entities passed to later events, because
        // beginOperationTransaction writes it.
        fieldKeys.add("publishstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // Keeps any validators the base class registers before adding the attachment check.
        super.onAddValidators(e);
        e.addValidator(new DataUpgradePublishValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        for (DynamicObject dataEntity : e.getDataEntities()) {
            dataEntity.set("publishstatus", "1");
        }
        // Saves the whole batch in one call, after every status has been set.
        this.dataUpgradeService.save(e.getDataEntities());
    }
}
