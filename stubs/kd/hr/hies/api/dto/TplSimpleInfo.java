/*
 * Stand-in for the maker's import and export template summary: the template's number and the
 * field numbers that the case adds to it and deletes from it.
 */
package kd.hr.hies.api.dto;

import java.util.List;

public class TplSimpleInfo {

    private String number;

    private String name;

    private boolean preset;

    private List<String> addFieldNumbers;

    private List<String> deleteFieldNumbers;

    public TplSimpleInfo(String number, String name, boolean preset) {
        this.number = number;
        this.name = name;
        this.preset = preset;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setAddFieldNumbers(List<String> addFieldNumbers) {
        this.addFieldNumbers = addFieldNumbers;
    }

    public void setDeleteFieldNumbers(List<String> deleteFieldNumbers) {
        this.deleteFieldNumbers = deleteFieldNumbers;
    }
}
