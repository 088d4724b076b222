/*
 * Six codes. DataReaderHelper picks one for each field, and
 * RetrievalConfigHelper.getSwitchDataType falls back to the text code.
 */
package kd.wtc.wtbd.common.enums.retrieval;

/**
 * 字段的取数数据类型，编码即取数配置中数据类型下拉项的值。
 */
public enum ConditionFieldTypeEnum {
    TYPE_TEXT("text"),
    TYPE_ENUM("enum"),
    TYPE_BOOLEAN("boolean"),
    TYPE_DATE("date"),
    TYPE_NUM("number"),
    TYPE_ID("basedata");

    private final String code;

    ConditionFieldTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
