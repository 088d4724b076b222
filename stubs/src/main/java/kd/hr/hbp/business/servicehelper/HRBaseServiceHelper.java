/* Stand-in of the host platform: queries, loads and direct saves of one entity's records in the store. */
package kd.hr.hbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import standin.Store;

public class HRBaseServiceHelper {
    private final String entity;

    public HRBaseServiceHelper(String entity) {
        this.entity = entity;
    }

    public DynamicObject[] query(String fields, QFilter[] filters) {
        return queryOriginalCollection(fields, filters).toArray(new DynamicObject[0]);
    }

    /** The selected fields, by the names given, of the records that pass the filters. */
    public DynamicObjectCollection queryOriginalCollection(String fields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : Store.select(entity, filters)) {
            DynamicObject row = rows.addNew();
            for (String field : fields.split(",")) {
                row.values().put(field.trim(), record.get(field.trim()));
            }
        }
        return rows;
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return Store.select(entity, filters).toArray(new DynamicObject[0]);
    }

    public void save(DynamicObjectCollection records) {
        for (DynamicObject record : records) {
            Store.save(entity, record);
        }
    }
}
