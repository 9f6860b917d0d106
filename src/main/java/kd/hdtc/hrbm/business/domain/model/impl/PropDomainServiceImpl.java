/*
 * Keeps the properties of the logic entities in the host's store.
 */
package kd.hdtc.hrbm.business.domain.model.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrbm.business.domain.model.IPropDomainService;

public class PropDomainServiceImpl implements IPropDomainService {

    private static final String ENTITY = "hrbm_prop";

    @Override
    public LinkedList<Integer> getPropIndexList(List<DynamicObject> usedRows, int count) {
        // Null rows mean no index is taken.
        Set<Integer> usedIndexes = usedRows == null ? Collections.emptySet()
                : usedRows.stream().map(row -> row.getInt("eindex")).collect(Collectors.toSet());
        LinkedList<Integer> indexList = new LinkedList<>();
        // Counts up from 1, skipping taken indexes, until count free ones are found. Used {1,2,4}
        // with count 3 gives [3,5,6]; a count of zero or less gives an empty list.
        for (int index = 1; indexList.size() < count; index++) {
            if (!usedIndexes.contains(index)) {
                indexList.add(index);
            }
        }
        return indexList;
    }

    @Override
    public Map<Long, Map<Long, DynamicObject>> getPropInfoMapByLogicEntityId(Set<Long> logicEntityIds) {
        // An empty set returns early, so no "in" filter with an empty list is sent.
        if (logicEntityIds.isEmpty()) {
            return Collections.emptyMap();
        }
        // Groups by logic entity id, then maps property id to property; an entity with no
        // properties is absent from the outer map.
        return Arrays.stream(BusinessDataServiceHelper.load(ENTITY, "id,logicentity,propkey",
                        new QFilter[] {new QFilter("logicentity", "in", logicEntityIds)}))
                .collect(Collectors.groupingBy(prop -> prop.getLong("logicentity"),
                        Collectors.toMap(prop -> prop.getLong("id"), Function.identity())));
    }

    @Override
    public void savePropAndPropRel(DynamicObjectCollection propRows, long logicEntityId, String numberPrefix) {
        // The entity's stored properties by id; with none, the map is empty and every row becomes
        // a new property.
        Map<Long, DynamicObject> storedProps = getPropInfoMapByLogicEntityId(Collections.singleton(logicEntityId))
                .getOrDefault(logicEntityId, Collections.emptyMap());
        DynamicObject[] props = propRows.stream().map(row -> {
            // A row whose id matches a stored property updates it; a row with no id or an unknown
            // id gets a new record.
            DynamicObject prop = storedProps.get(row.getLong("id"));
            if (prop == null) {
                prop = BusinessDataServiceHelper.newDynamicObject(ENTITY);
            }
            String propKey = row.getString("epropkey");
            prop.set("logicentity", logicEntityId);
            prop.set("propkey", propKey);
            // The number is prefix, underscore, key, so prefix "isv1" and key "name" give
            // "isv1_name".
            prop.set("number", numberPrefix + "_" + propKey);
            prop.set("fieldtype", row.getString("fieldtype"));
            prop.set("index", row.getInt("eindex"));
            prop.set("isv", row.getString("eisv"));
            prop.set("extend", row.getBoolean("extend"));
            prop.set("cusstatus", row.getString("ecusstatus"));
            return prop;
        }).toArray(DynamicObject[]::new);
        // All properties go in one save call, in row order.
        SaveServiceHelper.save(props);
        // Ids are written back by position, which relies on props having been built in the same
        // order as propRows.
        for (int i = 0; i < props.length; i++) {
            propRows.get(i).set("id", props[i].getLong("id"));
        }

        // 删除已无属性行的属性，属性关系由调用方重新保存
        Set<Long> keptIds = Arrays.stream(props).map(prop -> prop.getLong("id")).collect(Collectors.toSet());
        // Stored properties that no row reused are those whose rows were removed, and they are
        // deleted.
        Set<Long> removedIds = storedProps.keySet().stream().filter(id -> !keptIds.contains(id)).collect(Collectors.toSet());
        if (!removedIds.isEmpty()) {
            DeleteServiceHelper.delete(ENTITY, new QFilter[] {new QFilter("id", "in", removedIds)});
        }
        // Every relation of the entity is deleted, so the caller must read the old relations
        // before this call and save them again after it, for example with saveCopyProRel.
        DeleteServiceHelper.delete("hrbm_proprelprop", new QFilter[] {new QFilter("logicentity", "=", logicEntityId)});
    }
}
