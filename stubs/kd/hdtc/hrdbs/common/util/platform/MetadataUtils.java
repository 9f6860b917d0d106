/*
 * Stand-in for the maker's metadata utilities, over the host's metadata cache.
 */
package kd.hdtc.hrdbs.common.util.platform;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class MetadataUtils {

    public static boolean isExist(String number) {
        return EntityMetadataCache.getDataEntityType(number) != null;
    }

    public static MainEntityType getMainEntityType(String number) {
        return EntityMetadataCache.getDataEntityType(number);
    }

    public static List<String> getFieldNumberList(String number) {
        return getMainEntityType(number).getProperties().stream().map(DynamicProperty::getName).collect(Collectors.toList());
    }
}
