/* Stand-in of the host platform: a boolean field, false when missing. */
package kd.bos.entity.property;

public class BooleanProp extends FieldProp {
    public BooleanProp(String name) {
        super(name, false, Boolean.FALSE);
    }
}
