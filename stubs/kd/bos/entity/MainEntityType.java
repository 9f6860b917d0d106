/*
 * Stand-in for the host platform's MainEntityType: a form's metadata with its fields in order.
 */
package kd.bos.entity;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends DynamicObjectType {

    private final List<DynamicProperty> properties;

    public MainEntityType(String name, List<DynamicProperty> properties) {
        super(name);
        this.properties = properties;
    }

    public List<DynamicProperty> getProperties() {
        return properties;
    }
}
