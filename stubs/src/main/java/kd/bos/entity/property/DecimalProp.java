/* Stand-in of the host platform: a number field, 0 when missing. */
package kd.bos.entity.property;

public class DecimalProp extends FieldProp {
    public DecimalProp(String name, boolean mustInput) {
        super(name, mustInput, 0);
    }
}
