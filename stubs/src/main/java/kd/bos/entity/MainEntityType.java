/* Stand-in of the host platform: an entity's metadata with its entries. */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;

public class MainEntityType extends EntityType {
    public MainEntityType(String name) {
        super(name);
    }

    /** The entity itself and every entry under it, nested ones included, by name. */
    public Map<String, EntityType> getAllEntities() {
        Map<String, EntityType> all = new LinkedHashMap<>();
        collect(this, all);
        return all;
    }

    private static void collect(EntityType type, Map<String, EntityType> all) {
        all.put(type.getName(), type);
        for (FieldProp prop : type.getProperties()) {
            if (prop instanceof EntryProp) {
                collect(((EntryProp) prop).getEntryType(), all);
            }
        }
    }
}
