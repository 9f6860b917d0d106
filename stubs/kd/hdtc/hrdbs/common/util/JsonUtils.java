/*
 * Stand-in for the maker's JSON utilities, through the host's serializer.
 */
package kd.hdtc.hrdbs.common.util;

import kd.bos.dataentity.serialization.SerializationUtils;

public class JsonUtils {

    public static <T> T castType(String json, Class<T> type) {
        return SerializationUtils.fromJsonString(json, type);
    }
}
