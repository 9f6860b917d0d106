/*
 * The number prefix generator of a logic entity.
 */
package kd.hdtc.hrbm.business.domain.model.bo;

/**
 * 逻辑实体编码前缀生成
 */
public interface ILogicEntityNumberGenerateBo {

    /**
     * 生成编码前缀
     *
     * @return 编码前缀
     */
    String generate();
}
