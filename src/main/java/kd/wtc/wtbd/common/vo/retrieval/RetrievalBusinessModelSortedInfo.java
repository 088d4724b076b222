/*
 * Mutable pair of a sort field key and sort type. RetrievalConfigInfo also fills it from stored
 * sort entries, so requests and stored configs share one type.
 */
package kd.wtc.wtbd.common.vo.retrieval;

/**
 * 取数项目或取数配置的排序字段。
 */
public class RetrievalBusinessModelSortedInfo {

    private String fieldId;
    private String sortType;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
