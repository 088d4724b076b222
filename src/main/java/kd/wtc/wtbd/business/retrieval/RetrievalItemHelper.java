package kd.wtc.wtbd.business.retrieval;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 取数项目与项目分组（wtbd_scenefieldcfg）的唯一性校验。
 */
public class RetrievalItemHelper {

    private static final HRBaseServiceHelper ITEM_HELPER = new HRBaseServiceHelper("wtbd_scenefieldcfg");

    private RetrievalItemHelper() {
    }

    /**
     * Stored groups and items, of any category, whose code is among the codes, keyed by code.
     */
    public static Map<String, DynamicObject> checkCodeUnique(Set<String> codes) {
        return toMap(new QFilter("numberx", QCP.in, codes), "numberx");
    }

    /**
     * Stored records of those categories whose name is among the names, keyed by name.
     */
    public static Map<String, DynamicObject> checkNameUnique(List<String> names, List<String> categories) {
        return toMap(new QFilter("name", QCP.in, names).and(new QFilter("category", QCP.in, categories)), "name");
    }

    private static Map<String, DynamicObject> toMap(QFilter filter, String key) {
        return ITEM_HELPER.queryOriginalCollection("id,numberx,name", filter.toArray()).stream()
                .collect(Collectors.toMap(item -> item.getString(key), item -> item, (oldValue, newValue) -> newValue));
    }
}
