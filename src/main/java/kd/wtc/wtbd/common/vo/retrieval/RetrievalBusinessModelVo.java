/*
 * Mutable bean for one requested retrieval item. It holds what the caller sends (code, localized
 * name, fetch entity, scene rule, parent group, field, scale, tail processing, filters and sorts)
 * together with the values the service writes back. It has no logic: each getter returns the
 * stored reference as it is, so changing a returned list changes this item.
 */
package kd.wtc.wtbd.common.vo.retrieval;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * 取数建模请求中的一个取数项目，按属性名从请求绑定；配置编码、项目和配置标识、数据类型与值类型由服务填写。
 */
public class RetrievalBusinessModelVo {

    private String itemCode;
    private ILocaleString itemName;
    private String fetchSource;
    /**
     * sceneRuleId and itemParentId are boxed, so a request that omits them leaves null rather than
     * zero, and a check against null can tell the two cases apart.
     */
    private Long sceneRuleId;
    private Long itemParentId;
    private String fieldId;
    private String scale;
    private String tailProcessing;
    /**
     * Both lists start empty, so an item sent without filters or sorts can be looped over without
     * a null check; only an explicit setter call with null makes them null.
     */
    private List<RetrievalBusinessModelFilterInfo> retrievalBusinessModelFilterInfoList = new ArrayList<>();
    private List<RetrievalBusinessModelSortedInfo> retrievalBusinessModelSortedInfoList = new ArrayList<>();
    private String configCode;
    /**
     * itemId and configId are primitive, so they read 0 until the service assigns real ids; 0
     * cannot be told apart from an unset value.
     */
    private long itemId;
    private long configId;
    /**
     * dataType, type and configCode start null, and a request that omits them leaves them null.
     */
    private String dataType;
    private String type;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public ILocaleString getItemName() {
        return itemName;
    }

    public void setItemName(ILocaleString itemName) {
        this.itemName = itemName;
    }

    public String getFetchSource() {
        return fetchSource;
    }

    public void setFetchSource(String fetchSource) {
        this.fetchSource = fetchSource;
    }

    public Long getSceneRuleId() {
        return sceneRuleId;
    }

    public void setSceneRuleId(Long sceneRuleId) {
        this.sceneRuleId = sceneRuleId;
    }

    public Long getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(Long itemParentId) {
        this.itemParentId = itemParentId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getTailProcessing() {
        return tailProcessing;
    }

    public void setTailProcessing(String tailProcessing) {
        this.tailProcessing = tailProcessing;
    }

    public List<RetrievalBusinessModelFilterInfo> getRetrievalBusinessModelFilterInfoList() {
        return retrievalBusinessModelFilterInfoList;
    }

    public void setRetrievalBusinessModelFilterInfoList(List<RetrievalBusinessModelFilterInfo> retrievalBusinessModelFilterInfoList) {
        this.retrievalBusinessModelFilterInfoList = retrievalBusinessModelFilterInfoList;
    }

    public List<RetrievalBusinessModelSortedInfo> getRetrievalBusinessModelSortedInfoList() {
        return retrievalBusinessModelSortedInfoList;
    }

    public void setRetrievalBusinessModelSortedInfoList(List<RetrievalBusinessModelSortedInfo> retrievalBusinessModelSortedInfoList) {
        this.retrievalBusinessModelSortedInfoList = retrievalBusinessModelSortedInfoList;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getConfigId() {
        return configId;
    }

    public void setConfigId(long configId) {
        this.configId = configId;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
