/*
 * Stand-in for the host platform's DynamicObject: a data record of a named entity type, holding
 * its values by property name. A dotted name ("extcase.number") walks the referenced records; a
 * null on the way gives the empty value (null, 0, false).
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObject {

    private final DynamicObjectType dataEntityType;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(DynamicObjectType dataEntityType) {
        this.dataEntityType = dataEntityType;
    }

    public DynamicObjectType getDataEntityType() {
        return dataEntityType;
    }

    /**
     * The stored values in property order, as the host's data storage holds them.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public Object getPkValue() {
        return get("id");
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name);
        }
        Object ref = values.get(name.substring(0, dot));
        return ref instanceof DynamicObject ? ((DynamicObject) ref).get(name.substring(dot + 1)) : null;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().trim().isEmpty() ? 0L : Long.parseLong(value.toString().trim());
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public LocaleString getLocaleString(String name) {
        Object value = get(name);
        return value == null || value instanceof LocaleString ? (LocaleString) value : new LocaleString(value.toString());
    }

    /**
     * An entry that holds no rows yet is created empty, as the host always holds its entries.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null && name.indexOf('.') < 0) {
            value = new DynamicObjectCollection(new DynamicObjectType(name));
            values.put(name, value);
        }
        return (DynamicObjectCollection) value;
    }
}
