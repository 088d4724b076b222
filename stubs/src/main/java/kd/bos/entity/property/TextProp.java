/* Stand-in of the host platform: a text field with a maximum length. */
package kd.bos.entity.property;

public class TextProp extends FieldProp {
    private final int maxLenth;

    public TextProp(String name, boolean mustInput, int maxLenth) {
        super(name, mustInput, "");
        this.maxLenth = maxLenth;
    }

    public int getMaxLenth() {
        return maxLenth;
    }
}
