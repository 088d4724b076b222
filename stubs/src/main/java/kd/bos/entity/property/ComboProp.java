/* Stand-in of the host platform: a combo field and the values it offers. */
package kd.bos.entity.property;

import java.util.List;

public class ComboProp extends FieldProp {
    private final List<String> values;

    public ComboProp(String name, boolean mustInput, List<String> values) {
        super(name, mustInput, "");
        this.values = values;
    }

    public List<String> getValues() {
        return values;
    }
}
