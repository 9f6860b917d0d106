/*
 * The ext cases whose rules the product itself knows, each with its fixed id.
 */
package kd.hdtc.hrbm.common.enums;

/**
 * 扩展场景枚举
 */
public enum ExtCaseEnum {

    /**
     * 人员附表扩展
     */
    PERSON_ATTACH_EXT_ENTITY(2001L),

    /**
     * 基础资料扩展
     */
    BASEDATA_EXT_ENTITY(2002L),

    /**
     * 业务单据引入扩展
     */
    BIZ_BILL_IMPORT_EXT(2003L),

    /**
     * 业务预置单据扩展
     */
    BIZ_PRESET_BILL_EXT(2004L);

    private final long id;

    ExtCaseEnum(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getStrId() {
        return String.valueOf(id);
    }
}
