/*
 * Stand-in for the host platform's DynamicObjectType: the entity type of a data record, known by
 * its name.
 */
package kd.bos.dataentity.metadata.dynamicobject;

public class DynamicObjectType {

    private final String name;

    public DynamicObjectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
