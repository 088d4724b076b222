/* Stand-in of the host platform: a reference to a record of another entity. */
package kd.bos.entity.property;

public class BasedataProp extends FieldProp {
    private final String entity;

    public BasedataProp(String name, boolean mustInput, String entity) {
        super(name, mustInput, null);
        this.entity = entity;
    }

    public String getEntity() {
        return entity;
    }
}
