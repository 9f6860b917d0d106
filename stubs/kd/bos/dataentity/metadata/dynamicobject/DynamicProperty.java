/*
 * Stand-in for a field of the host platform's form metadata: its key and its field type.
 */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicProperty {

    private final String name;

    private final String fieldType;

    public DynamicProperty(String name, String fieldType) {
        this.name = name;
        this.fieldType = fieldType;
    }

    public String getName() {
        return name;
    }

    public String getFieldType() {
        return fieldType;
    }
}
