/*
 * A logic entity that a developer (ISV) adds is numbered under that developer: its number starts
 * with the current ISV id and "_".
 */
package kd.hdtc.hrbm.business.domain.model.bo.impl;

import kd.bos.servicehelper.ISVServiceHelper;
import kd.hdtc.hrbm.business.domain.model.bo.ILogicEntityNumberGenerateBo;

public class LogicEntityNumberGenerateBoImpl implements ILogicEntityNumberGenerateBo {

    @Override
    public String generate() {
        return ISVServiceHelper.getISVInfo().getId() + "_";
    }
}
