/*
 * Stand-in for the host platform's OperateOption: the string variables an operation carries.
 */
package kd.bos.dataentity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OperateOption {

    private final Map<String, String> variables = new LinkedHashMap<>();

    /**
     * @return the variable's value, or null when the option holds no such variable
     */
    public String getVariableValue(String name) {
        return variables.get(name);
    }

    public String getVariableValue(String name, String defaultValue) {
        return variables.getOrDefault(name, defaultValue);
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    public Map<String, String> getVariables() {
        return variables;
    }
}
