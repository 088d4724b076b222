/* Stand-in of the host platform: base-data control strategies used here. */
package kd.wtc.wtbs.common.enums;

public enum CtrlStrategyEnum {
    STRATEGY_FIVE("5");

    private final String code;

    CtrlStrategyEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
