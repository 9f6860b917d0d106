/*
 * Builds the save handler of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.factory;

import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntitySaveBizHandleBo;
import kd.hdtc.hrbm.business.domain.model.bo.impl.LogicEntitySaveBizHandleBoImpl;
import kd.hdtc.hrbm.common.pojo.LogicEntitySaveBizHandleBoParam;

/**
 * 逻辑实体保存业务处理工厂
 */
public final class LogicEntitySaveBizHandleBoFactory {

    private LogicEntitySaveBizHandleBoFactory() {
    }

    /**
     * Each call wraps the param in a new handler; nothing is saved until handle is called on it.
     */
    public static ILogicEntitySaveBizHandleBo generate(LogicEntitySaveBizHandleBoParam param) {
        return new LogicEntitySaveBizHandleBoImpl(param);
    }
}
