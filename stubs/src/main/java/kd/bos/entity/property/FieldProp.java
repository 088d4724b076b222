/* Stand-in of the host platform: a field of an entity, with the value a missing one reads as. */
package kd.bos.entity.property;

public class FieldProp {
    private final String name;
    private final boolean mustInput;
    private final Object defaultValue;

    protected FieldProp(String name, boolean mustInput, Object defaultValue) {
        this.name = name;
        this.mustInput = mustInput;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
