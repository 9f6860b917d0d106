/*
 * Builds a logic entity's property rows from the fields of a platform template.
 */
package kd.hdtc.hrbm.business.common.util;

import java.util.LinkedList;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;

/**
 * 扩展字段模板工具类
 */
public final class ExtTemplateUtils {

    private ExtTemplateUtils() {
    }

    /**
     * 按模板字段生成属性行
     *
     * @param extend         是否扩展字段
     * @param cover          已有同标识属性行时是否覆盖
     * @param excludeColumns 不引入的字段
     * @param templateId     平台模板标识
     * @param propRows       属性行
     * @param indexList      可用的属性序号，依次取用
     */
    public static void handleExtTemplateField(boolean extend, boolean cover, Set<String> excludeColumns, String templateId,
            DynamicObjectCollection propRows, LinkedList<Integer> indexList) {
        for (DynamicProperty field : MetadataUtils.getMainEntityType(templateId).getProperties()) {
            String propKey = field.getName();
            if (excludeColumns.contains(propKey)) {
                continue;
            }
            DynamicObject row = propRows.stream().filter(propRow -> propKey.equals(propRow.getString("epropkey")))
                    .findFirst().orElse(null);
            if (row != null && !cover) {
                continue;
            }
            if (row == null) {
                row = propRows.addNew();
            }
            row.set("epropkey", propKey);
            row.set("fieldtype", field.getFieldType());
            row.set("extend", extend);
            row.set("ecusstatus", "0");
            row.set("eindex", indexList.poll());
        }
    }
}
