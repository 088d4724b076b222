/*
 * Maps the field properties of a set of entity types to the data-type codes of
 * ConditionFieldTypeEnum, wrapped under "codeMap". getPropertyClassMap visits every entity type
 * and skips each entry property itself. It asks getPropertyClass for the code of every other
 * field. getPropertyClass tests the property class in a fixed order, and any class it doesn't list
 * falls to text.
 */
package kd.wtc.wtbd.business.retrieval;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.EntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.wtc.wtbd.common.enums.retrieval.ConditionFieldTypeEnum;

/**
 * 读取取数实体的字段。
 */
public class DataReaderHelper {

    private DataReaderHelper() {
    }

    /**
     * Under "codeMap", present only when there are fields: every field key of the entity and its
     * entries, to its property class code. Field keys are unique within an entity.
     */
    public static Map<String, Map<String, String>> getPropertyClassMap(Map<String, EntityType> allEntities) {
        // All entity types write into one flat map, so a key that appears in two of them keeps the
        // code of the one visited last.
        Map<String, String> codeMap = new HashMap<>(16);
        for (EntityType entityType : allEntities.values()) {
            for (FieldProp prop : entityType.getProperties()) {
                // An entry property stands for a whole entry and gets no code of its own; the
                // entry's fields are read when its own entity type comes up in the loop.
                if (!(prop instanceof EntryProp)) {
                    codeMap.put(prop.getName(), getPropertyClass(prop).getCode());
                }
            }
        }
        Map<String, Map<String, String>> propertyMap = new HashMap<>(2);
        // If no entity has any field, the result is an empty map rather than a map holding an
        // empty "codeMap".
        if (!codeMap.isEmpty()) {
            propertyMap.put("codeMap", codeMap);
        }
        return propertyMap;
    }

    private static ConditionFieldTypeEnum getPropertyClass(FieldProp prop) {
        // For example, a ComboProp gives "enum", a DecimalProp "number", a BasedataProp
        // "basedata", and an ordinary text field reaches the last line and gives "text".
        if (prop instanceof ComboProp) {
            return ConditionFieldTypeEnum.TYPE_ENUM;
        } else if (prop instanceof BooleanProp) {
            return ConditionFieldTypeEnum.TYPE_BOOLEAN;
        } else if (prop instanceof DateProp) {
            return ConditionFieldTypeEnum.TYPE_DATE;
        } else if (prop instanceof DecimalProp) {
            return ConditionFieldTypeEnum.TYPE_NUM;
        } else if (prop instanceof BasedataProp) {
            return ConditionFieldTypeEnum.TYPE_ID;
        }
        return ConditionFieldTypeEnum.TYPE_TEXT;
    }
}
