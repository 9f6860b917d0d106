/*
 * Reads the template mappings (hrbm_tempmapping) between the product's templates and the
 * platform's.
 */
package kd.hdtc.hrbm.business.domain.model;

/**
 * 模板映射领域服务
 */
public interface ITempMappingDomainService {

    /**
     * 获取模板映射对应的平台模板
     *
     * @param tempMappingId 模板映射id
     * @return 平台模板标识，无映射时为空字符串
     */
    String getPlatTemplateIdByTempMappingId(long tempMappingId);
}
