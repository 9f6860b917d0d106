/*
 * Stand-in for the host platform's metadata cache: the forms that the host runner registers.
 */
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    /**
     * @return the form's metadata, or null when no form has that number
     */
    public static MainEntityType getDataEntityType(String number) {
        return number == null ? null : TYPES.get(number);
    }

    public static void register(MainEntityType type) {
        TYPES.put(type.getName(), type);
    }

    public static void clear() {
        TYPES.clear();
    }
}
