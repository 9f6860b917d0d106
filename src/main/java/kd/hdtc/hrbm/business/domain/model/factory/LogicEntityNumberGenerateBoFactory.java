/*
 * Builds the number prefix generator of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.factory;

import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntityNumberGenerateBo;
import kd.hdtc.hrbm.business.domain.model.bo.impl.LogicEntityNumberGenerateBoImpl;
import kd.hdtc.hrbm.common.pojo.LogicEntityPageSourceParam;

/**
 * 逻辑实体编码前缀生成工厂
 */
public final class LogicEntityNumberGenerateBoFactory {

    private LogicEntityNumberGenerateBoFactory() {
    }

    /**
     * Each call returns a new generator whose prefix is the current ISV id plus "_", for example
     * "abc" gives "abc_".
     */
    public static ILogicEntityNumberGenerateBo generate(LogicEntityPageSourceParam param) {
        return new LogicEntityNumberGenerateBoImpl();
    }
}
