/* Stand-in of the host platform: an entity or entry type, its fields by key. */
package kd.bos.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.property.FieldProp;

public class EntityType {
    private final String name;
    private final Map<String, FieldProp> properties = new LinkedHashMap<>();

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<FieldProp> getProperties() {
        return properties.values();
    }

    public FieldProp getProperty(String key) {
        return properties.get(key);
    }

    public void addProperty(FieldProp prop) {
        properties.put(prop.getName(), prop);
    }
}
