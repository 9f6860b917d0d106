/*
 * Blocks publishing of any hrbm_dataupgrade record that has no attachment in its attachmentpanelap
 * panel. It collects all record ids and fetches their attachments in one query. It then looks each
 * record up by its id; a missing or empty list adds an error to that record only, so valid records
 * in the same batch are unaffected.
 */
package kd.hdtc.hrbm.opplugin.web.dataupgrade.validator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.hdtc.hrdbs.common.util.CollectionUtils;

/**
 * 数据升级发布校验器
 *
 */
public class DataUpgradePublishValidator extends AbstractValidator {

    @Override
    public void validate() {
        final ExtendedDataEntity[] dataEntities = this.getDataEntities();

        // 获取实体主键
        List<Long> pkIds = Arrays.stream(dataEntities).map(record -> record.getDataEntity().getLong("id"))
            .collect(Collectors.toList());
        // Loaded once and shared by every failing record.
        String errorMsg = ResManager.loadKDString("未导出预置数据包的记录不能发布！", "DataUpgradePublishValidator_0",
            "hdtc-hrbm-opplugin", new Object[] {});
        // 查询附件数据
        Map<String, List<Map<String, Object>>> attachmentMap = AttachmentServiceHelper.getAttachments(
            "hrbm_dataupgrade", pkIds.toArray(), "attachmentpanelap", true);
        for (ExtendedDataEntity extendedDataEntity : dataEntities) {
            DynamicObject dataEntity = extendedDataEntity.getDataEntity();
            // The attachment map is keyed by the id's string form, so id 1001 is looked up as
            // "1001" and the long must be converted first.
            String pkId = String.valueOf(dataEntity.getLong("id"));
            List<Map<String, Object>> attachments = attachmentMap.get(pkId);
            if (CollectionUtils.isEmpty(attachments)) {
                this.addErrorMessage(extendedDataEntity, errorMsg);
            }
        }

    }
}
