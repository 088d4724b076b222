/*
 * A single constant, DATABASE, whose code is "1"; no other fetch mode exists.
 */
package kd.wtc.wtbd.common.enums.retrieval;

/**
 * 取数方式，编码即取数配置中取数方式下拉项的值。
 */
public enum FetchModeEnum {
    DATABASE("1");

    private final String code;

    FetchModeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
