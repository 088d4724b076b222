/* Stand-in of the host platform: an entry, a list of rows of its own type. */
package kd.bos.entity.property;

import kd.bos.entity.EntityType;

public class EntryProp extends FieldProp {
    private final EntityType entryType;

    public EntryProp(String name, EntityType entryType) {
        super(name, false, null);
        this.entryType = entryType;
    }

    public EntityType getEntryType() {
        return entryType;
    }
}
