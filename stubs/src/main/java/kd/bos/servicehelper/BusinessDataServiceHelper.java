/* Stand-in of the host platform: new records of an entity, each field at its kind's default. */
package kd.bos.servicehelper;

import java.util.Collections;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import standin.Store;

public final class BusinessDataServiceHelper {
    private BusinessDataServiceHelper() {
    }

    public static DynamicObject newDynamicObject(String entity) {
        return Store.read(EntityMetadataCache.getDataEntityType(entity), Collections.emptyMap(), false);
    }
}
