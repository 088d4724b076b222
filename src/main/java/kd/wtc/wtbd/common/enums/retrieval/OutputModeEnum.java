/*
 * A single constant, ONE, whose code is "1"; no other output mode exists here.
 */
package kd.wtc.wtbd.common.enums.retrieval;

/**
 * 输出方式，编码即取数配置中输出方式下拉项的值。
 */
public enum OutputModeEnum {
    ONE("1");

    private final String code;

    OutputModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
