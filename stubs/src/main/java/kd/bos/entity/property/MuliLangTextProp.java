/* Stand-in of the host platform: a multi-language text field with a maximum length. */
package kd.bos.entity.property;

public class MuliLangTextProp extends TextProp {
    public MuliLangTextProp(String name, boolean mustInput, int maxLenth) {
        super(name, mustInput, maxLenth);
    }
}
