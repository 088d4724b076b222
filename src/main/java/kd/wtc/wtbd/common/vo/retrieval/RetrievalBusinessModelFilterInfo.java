/*
 * Mutable bean for one filter condition of a requested retrieval item: the field key, the
 * comparison, the value type and value, and a data type. Request binding goes through the setters
 * by property name. A property the request omits stays null.
 */
package kd.wtc.wtbd.common.vo.retrieval;

/**
 * 取数项目的过滤条件；数据类型由服务按取数实体的字段填写。
 */
public class RetrievalBusinessModelFilterInfo {

    private String fieldId;
    private String condition;
    private String valueType;
    private String value;
    private String dataType;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
