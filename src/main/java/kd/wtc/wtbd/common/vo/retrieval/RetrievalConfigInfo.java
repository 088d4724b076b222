/*
 * Reads a stored retrieval config once, in the constructor, into four fields. They hold the group
 * type, the fetch-source id, one RetrievalFilterInfo per relation entry and one sorted info per
 * sort entry, each list in stored entry order. The field references are final, but the getters
 * return the lists themselves, so a caller can still add to them or clear them.
 */
package kd.wtc.wtbd.common.vo.retrieval;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 已存取数配置中决定能否合并取数的部分：类别、取数实体、过滤条件与排序。
 */
public class RetrievalConfigInfo {

    private final String groupType;
    private final String fetchSourceId;
    private final List<RetrievalFilterInfo> filterInfoList = new ArrayList<>();
    private final List<RetrievalBusinessModelSortedInfo> sortedInfoList = new ArrayList<>();

    public RetrievalConfigInfo(DynamicObject config) {
        groupType = config.getString("grouptype");
        // "fetchsource.id" reads the id of the referenced fetch entity as a string, not the entity
        // object.
        fetchSourceId = config.getString("fetchsource.id");
        // The five filter columns go to the RetrievalFilterInfo constructor in the order field,
        // data type, condition, value type, value; swapping two would pair them wrongly without
        // any error.
        for (DynamicObject filter : config.getDynamicObjectCollection("relationentry")) {
            filterInfoList.add(new RetrievalFilterInfo(filter.getString("filterfield"), filter.getString("filterdatatype"),
                    filter.getString("condition"), filter.getString("valuetype"), filter.getString("comparevalue")));
        }
        for (DynamicObject sort : config.getDynamicObjectCollection("fetchsortentry")) {
            RetrievalBusinessModelSortedInfo sortedInfo = new RetrievalBusinessModelSortedInfo();
            sortedInfo.setFieldId(sort.getString("sortfield"));
            sortedInfo.setSortType(sort.getString("sorttype"));
            sortedInfoList.add(sortedInfo);
        }
    }

    public String getGroupType() {
        return groupType;
    }

    public String getFetchSourceId() {
        return fetchSourceId;
    }

    public List<RetrievalFilterInfo> getFilterInfoList() {
        return filterInfoList;
    }

    public List<RetrievalBusinessModelSortedInfo> getSortedInfoList() {
        return sortedInfoList;
    }
}
