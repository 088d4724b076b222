/*
 * Immutable value for one stored filter row, built by RetrievalConfigInfo from a relation entry.
 * Unlike RetrievalBusinessModelFilterInfo it has no setters, and the constructor's argument order
 * must match that call. It has no equals, so two instances are equal only when they are the same
 * object.
 */
package kd.wtc.wtbd.common.vo.retrieval;

/**
 * 已存取数配置的一条过滤条件（relationentry）。
 */
public class RetrievalFilterInfo {

    private final String fieldId;
    private final String dataType;
    private final String condition;
    private final String valueType;
    private final String value;

    public RetrievalFilterInfo(String fieldId, String dataType, String condition, String valueType, String value) {
        this.fieldId = fieldId;
        this.dataType = dataType;
        this.condition = condition;
        this.valueType = valueType;
        this.value = value;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getDataType() {
        return dataType;
    }

    public String getCondition() {
        return condition;
    }

    public String getValueType() {
        return valueType;
    }

    public String getValue() {
        return value;
    }
}
