/*
 * Writes the business objects (hrbm_bizobj).
 */
package kd.hdtc.hrbm.business.domain.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;

/**
 * 业务对象领域服务
 */
public interface IBizObjDomainService {

    /**
     * 基础资料模型新增业务对象
     *
     * @param name   名称
     * @param number 编码
     * @param nodeId 所属节点id
     * @return 已保存的业务对象
     */
    DynamicObject addBizObjByBDLogicEntity(LocaleString name, String number, long nodeId);
}
