/*
 * Reads the product's base configuration (hrbm_baseconfig).
 */
package kd.hdtc.hrbm.business.domain.baseconfig;

import java.util.Set;

/**
 * 基础配置领域服务
 */
public interface IBaseConfigDomainService {

    /**
     * 获取属性黑名单
     *
     * @return 不允许从模板引入的属性标识，未配置时为空
     */
    Set<String> getPropBlackList();
}
