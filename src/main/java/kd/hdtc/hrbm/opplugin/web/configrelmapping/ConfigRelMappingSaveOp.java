/*
 * Before the save transaction runs, gives every record whose number is null or empty the number of
 * its linked extcase record; records that already carry a number keep it, and nothing else on the
 * record is changed.
 */
package kd.hdtc.hrbm.opplugin.web.configrelmapping;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.opplugin.web.HDTCDataBaseOp;

public final class ConfigRelMappingSaveOp extends HDTCDataBaseOp {

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        final DynamicObject[] dataEntities = e.getDataEntities();
        for (DynamicObject dataEntity : dataEntities) {
            // 配置映射的Number由关联外部用例的Number来决定
            if (StringUtils.isEmpty(dataEntity.getString("number"))) {
                dataEntity.set("number", dataEntity.getString("extcase.number"));
            }
        }
    }
}
