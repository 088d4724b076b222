package kd.wtc.wtbd.business.retrieval;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.property.ComboProp;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbd.common.enums.retrieval.ConditionFieldTypeEnum;

/**
 * 取数配置（wtbd_retrievalconfig）相关查询。
 */
public class RetrievalConfigHelper {

    private static final HRBaseServiceHelper ITEM_HELPER = new HRBaseServiceHelper("wtbd_scenefieldcfg");

    private RetrievalConfigHelper() {
    }

    /**
     * The retrieval items or groups with those ids, loaded whole so that they can be saved back.
     */
    public static DynamicObject[] selectRetrievalItemList(List<Long> ids) {
        return ITEM_HELPER.loadDynamicObjectArray(new QFilter("id", QCP.in, ids).toArray());
    }

    /**
     * The value that the data-type field of the config entry ("fetchfieldentry" or
     * "relationentry") takes for the property class, when its values offer it; otherwise text.
     */
    public static String getSwitchDataType(String propertyClass, String entryType) {
        String field = "relationentry".equals(entryType) ? "filterdatatype" : "datatype";
        ComboProp dataType = (ComboProp) RetrievalUtil.getDataEntityType("wtbd_retrievalconfig").getAllEntities().get(entryType).getProperty(field);
        return dataType.getValues().contains(propertyClass) ? propertyClass : ConditionFieldTypeEnum.TYPE_TEXT.getCode();
    }
}
