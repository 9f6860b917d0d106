/*
 * The messages of a logic entity validation, by level, each against its record.
 */
package kd.hdtc.hrbm.common.pojo;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

/**
 * 逻辑实体校验结果
 */
public class LogicEntityValidatorResult {

    /**
     * Blocking messages keyed by the record they belong to; the LinkedHashMap hands them back in
     * the order the records were first added, and a second put for the same record replaces its
     * first message.
     */
    private final Map<ExtendedDataEntity, String> errorMsgResultMap = new LinkedHashMap<>();

    private final Map<ExtendedDataEntity, String> warningMsgResultMap = new LinkedHashMap<>();

    private final Map<ExtendedDataEntity, String> infoMsgResultMap = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so a validation fills this result by putting into the maps
     * the getters return.
     */
    public Map<ExtendedDataEntity, String> getErrorMsgResultMap() {
        return errorMsgResultMap;
    }

    public Map<ExtendedDataEntity, String> getWarningMsgResultMap() {
        return warningMsgResultMap;
    }

    public Map<ExtendedDataEntity, String> getInfoMsgResultMap() {
        return infoMsgResultMap;
    }
}
