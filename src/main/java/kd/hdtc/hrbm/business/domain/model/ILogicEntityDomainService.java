/*
 * Reads the logic entities (hrbm_logicentity) and the rules on their numbers.
 */
package kd.hdtc.hrbm.business.domain.model;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.pojo.metadata.TimeLineConfigParam;

/**
 * 逻辑实体领域服务
 */
public interface ILogicEntityDomainService {

    /**
     * 同一父级、同一业务对象下是否已有其他同名逻辑实体
     *
     * @param pid           父级id
     * @param name          名称
     * @param logicEntityId 当前逻辑实体id
     * @param bizObjId      业务对象id
     * @return 是否已存在
     */
    boolean existsLogicEntityByPidAndName(long pid, String name, long logicEntityId, long bizObjId);

    /**
     * 按编码查询逻辑实体
     *
     * @param number 编码
     * @return 逻辑实体
     */
    DynamicObject[] getLogicEntityInfoByNumber(String number);

    /**
     * 编码是否需要校验前缀、长度和字符
     *
     * @param extCaseId 扩展场景id
     * @param isvType   开发商类型，"0"为产品自有实体
     * @return 是否校验
     */
    boolean checkNumberIsEnable(String extCaseId, String isvType);

    /**
     * 获取模板的时间轴配置
     *
     * @param timeConstraintMode 时间约束模式
     * @param templateId         平台模板标识
     * @return 时间轴配置
     */
    TimeLineConfigParam getTimeLineConfigByTemplateId(String timeConstraintMode, String templateId);
}
