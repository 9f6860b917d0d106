/*
 * Reads the property black list, comma separated in hrbm_baseconfig's propblacklist.
 */
package kd.hdtc.hrbm.business.domain.baseconfig.impl;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrbm.business.domain.baseconfig.IBaseConfigDomainService;
import kd.hdtc.hrdbs.common.util.StringUtils;

/**
 * Stateless, so the one instance that ServiceFactory shares serves every caller.
 */
public class BaseConfigDomainServiceImpl implements IBaseConfigDomainService {

    @Override
    public Set<String> getPropBlackList() {
        // Loads every hrbm_baseconfig record with only propblacklist read, splits each non-empty
        // value at commas and trims the parts. Blank parts, as in "a,,b", are dropped and
        // duplicates collapse, so no record or no value gives an empty set.
        return Arrays.stream(BusinessDataServiceHelper.load("hrbm_baseconfig", "propblacklist", null))
                .map(baseConfig -> baseConfig.getString("propblacklist"))
                .filter(StringUtils::isNotEmpty)
                .flatMap(blackList -> Arrays.stream(blackList.split(",")))
                .map(String::trim)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet());
    }
}
