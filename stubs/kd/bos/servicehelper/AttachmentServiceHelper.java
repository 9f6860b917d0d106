/*
 * Stand-in for the host platform's attachment helper: the attachments are the store's
 * bos_attachment records (formid, interid, attachkey, name).
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class AttachmentServiceHelper {

    /**
     * @return the attachments of the form's records in the attachment panel, by the record's id as
     * text
     */
    public static Map<String, List<Map<String, Object>>> getAttachments(String formId, Object[] pkIds, String attachKey,
            boolean flag) {
        QFilter filter = new QFilter("formid", "=", formId).and(new QFilter("attachkey", "=", attachKey))
                .and(new QFilter("interid", "in", pkIds));
        Map<String, List<Map<String, Object>>> attachments = new HashMap<>();
        for (DynamicObject row : BusinessDataServiceHelper.load("bos_attachment", "interid,name", new QFilter[] {filter})) {
            attachments.computeIfAbsent(row.getString("interid"), key -> new ArrayList<>()).add(row.getValues());
        }
        return attachments;
    }
}
