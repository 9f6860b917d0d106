/*
 * The save handler of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.bo;

/**
 * 逻辑实体保存业务处理
 */
public interface ILogicEntitySaveBizHandleBo {

    /**
     * 保存逻辑实体
     */
    void handle();
}
