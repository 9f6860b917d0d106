/*
 * Stand-in for the maker's import and export template summaries of an entity and its entries.
 */
package kd.hr.hies.api.dto;

import java.util.List;

public class TplSimpleInfos {

    private List<TplSimpleInfo> entityTpls;

    private List<TplSimpleInfo> entryTpls;

    public void setEntityTpls(List<TplSimpleInfo> entityTpls) {
        this.entityTpls = entityTpls;
    }

    public void setEntryTpls(List<TplSimpleInfo> entryTpls) {
        this.entryTpls = entryTpls;
    }
}
