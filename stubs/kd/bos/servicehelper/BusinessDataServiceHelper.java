/*
 * Stand-in for the host platform's data loading helper, over the in-memory store.
 */
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(new DynamicObjectType(entityName));
    }

    /**
     * @return the stored record, or null when none has that id
     */
    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject[] rows = InMemoryStore.query(entityName, new QFilter[] {new QFilter("id", "=", pk)});
        return rows.length == 0 ? null : rows[0];
    }

    /**
     * Loads every property of the matching records; selectProperties names the ones the caller
     * reads.
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return InMemoryStore.query(entityName, filters);
    }
}
