/*
 * Stand-in for the host platform's database and ORM: the records of each entity, kept in memory
 * by id. Records go in and come out as copies, so a change that is not saved is not seen.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class InMemoryStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new LinkedHashMap<>();

    private static long nextId = 100000L;

    private InMemoryStore() {
    }

    public static synchronized void clear() {
        TABLES.clear();
    }

    public static synchronized long newId() {
        return nextId++;
    }

    /**
     * Stores a copy of each record; a record whose id is 0 first gets a new id.
     */
    public static synchronized void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            long id = dataEntity.getLong("id");
            if (id == 0L) {
                id = newId();
                dataEntity.set("id", id);
            }
            nextId = Math.max(nextId, id + 1);
            TABLES.computeIfAbsent(dataEntity.getDataEntityType().getName(), name -> new LinkedHashMap<>())
                    .put(id, copy(dataEntity));
        }
    }

    public static synchronized DynamicObject[] query(String entity, QFilter[] filters) {
        return TABLES.getOrDefault(entity, new LinkedHashMap<>()).values().stream()
                .filter(row -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .map(InMemoryStore::copy).toArray(DynamicObject[]::new);
    }

    public static synchronized int delete(String entity, QFilter[] filters) {
        DynamicObject[] rows = query(entity, filters);
        Arrays.stream(rows).forEach(row -> TABLES.get(entity).remove(row.getLong("id")));
        return rows.length;
    }

    /**
     * @return a copy of every entity's records, in the order they were first stored
     */
    public static synchronized Map<String, List<DynamicObject>> all() {
        Map<String, List<DynamicObject>> all = new LinkedHashMap<>();
        TABLES.forEach((entity, rows) -> all.put(entity, new ArrayList<>(Arrays.asList(query(entity, null)))));
        return all;
    }

    private static DynamicObject copy(DynamicObject source) {
        DynamicObject copy = new DynamicObject(source.getDataEntityType());
        source.getValues().forEach((name, value) -> {
            if (value instanceof DynamicObject) {
                value = copy((DynamicObject) value);
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection(((DynamicObjectCollection) value).getDynamicObjectType());
                ((DynamicObjectCollection) value).forEach(row -> rows.add(copy(row)));
                value = rows;
            }
            copy.set(name, value);
        });
        return copy;
    }
}
