/*
 * Stand-in of the host platform: the save operation. It checks the fields that the metadata marks
 * mandatory, entries included, and stores the records only when none is missing.
 */
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import standin.Store;

public final class OperationServiceHelper {
    private OperationServiceHelper() {
    }

    /**
     * Only the save operation is handled here, and the option argument is ignored; the platform's
     * executeOperate runs any operation key defined on the entity, such as submit or audit.
     */
    public static OperationResult executeOperate(String operation, String entity, DynamicObject[] objects, OperateOption option) {
        if (!"save".equals(operation)) {
            throw new UnsupportedOperationException(operation);
        }
        OperationResult result = new OperationResult();
        EntityType type = EntityMetadataCache.getDataEntityType(entity);
        for (DynamicObject object : objects) {
            result.getBillNos().put(object.get("id"), object.getString("number"));
            check(type, object, result);
        }
        if (result.isSuccess()) {
            for (DynamicObject object : objects) {
                Store.save(entity, object);
            }
        }
        return result;
    }

    private static void check(EntityType type, DynamicObject object, OperationResult result) {
        for (FieldProp prop : type.getProperties()) {
            if (prop instanceof EntryProp) {
                for (DynamicObject row : object.getDynamicObjectCollection(prop.getName())) {
                    check(((EntryProp) prop).getEntryType(), row, result);
                }
            } else if (prop.isMustInput() && Store.isBlank(object.get(prop.getName()))) {
                String message = "请填写“" + type.getName() + "." + prop.getName() + "”。";
                result.getAllErrorOrValidateInfo().add(() -> message);
            }
        }
    }
}
