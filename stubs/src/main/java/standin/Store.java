/*
 * Stand-in of the host platform's data layer: records per entity held in memory as plain JSON
 * values, filled from host data. Records are read into DynamicObjects through the entity metadata
 * (kind defaults for missing fields, multi-language texts, references resolved one level deep)
 * and written back with references as ids.
 */
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.orm.query.QFilter;

public final class Store {
    public static final ObjectMapper JSON = new ObjectMapper();
    private static Map<String, Object> data = new LinkedHashMap<>();

    private Store() {
    }

    @SuppressWarnings("unchecked")
    public static void load(String json) {
        try {
            data = JSON.readValue(json, LinkedHashMap.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String dump() {
        try {
            return JSON.writerWithDefaultPrettyPrinter().writeValueAsString(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> settings() {
        return (Map<String, Object>) data.getOrDefault("settings", Collections.emptyMap());
    }

    public static String language() {
        return (String) settings().getOrDefault("language", "zh_CN");
    }

    /** Entity names held in the store. */
    public static List<String> entities() {
        return data.keySet().stream().filter(k -> !"settings".equals(k)).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(String entity) {
        return (List<Map<String, Object>>) data.computeIfAbsent(entity, k -> new ArrayList<>());
    }

    /** Records of the entity that pass every filter, references resolved. */
    public static List<DynamicObject> select(String entity, QFilter[] filters) {
        EntityType type = EntityMetadataCache.getDataEntityType(entity);
        return rows(entity).stream().map(row -> read(type, row, true))
                .filter(o -> Arrays.stream(filters).allMatch(f -> f.test(o))).collect(Collectors.toList());
    }

    /** The record with this id, its references left as ids; null when there is none. */
    public static DynamicObject find(String entity, Object id) {
        EntityType type = EntityMetadataCache.getDataEntityType(entity);
        return rows(entity).stream().filter(row -> same(row.get("id"), id)).findFirst()
                .map(row -> read(type, row, false)).orElse(null);
    }

    @SuppressWarnings("unchecked")
    public static DynamicObject read(EntityType type, Map<String, Object> row, boolean resolve) {
        DynamicObject object = new DynamicObject();
        row.forEach(object::set);
        for (FieldProp prop : type.getProperties()) {
            Object value = row.get(prop.getName());
            if (prop instanceof EntryProp) {
                DynamicObjectCollection entries = new DynamicObjectCollection();
                for (Object entry : value == null ? Collections.emptyList() : (List<Object>) value) {
                    entries.add(read(((EntryProp) prop).getEntryType(), (Map<String, Object>) entry, resolve));
                }
                value = entries;
            } else if (prop instanceof MuliLangTextProp) {
                value = value instanceof Map ? new LocaleString((Map<String, String>) value) : new LocaleString();
            } else if (value == null) {
                value = prop.getDefaultValue();
            } else if (resolve && prop instanceof BasedataProp) {
                value = find(((BasedataProp) prop).getEntity(), value);
            }
            object.set(prop.getName(), value);
        }
        return object;
    }

    /** Stores the object under its id, replacing the record with that id if there is one. */
    public static void save(String entity, DynamicObject object) {
        Map<String, Object> row = write(object);
        List<Map<String, Object>> rows = rows(entity);
        for (int i = 0; i < rows.size(); i++) {
            if (same(rows.get(i).get("id"), row.get("id"))) {
                rows.set(i, row);
                return;
            }
        }
        rows.add(row);
    }

    private static Map<String, Object> write(DynamicObject object) {
        Map<String, Object> row = new LinkedHashMap<>();
        object.values().forEach((key, value) -> {
            if (value instanceof DynamicObjectCollection) {
                value = ((DynamicObjectCollection) value).stream().map(Store::write).collect(Collectors.toList());
            } else if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).get("id");
            } else if (value instanceof ILocaleString) {
                value = new LinkedHashMap<>((ILocaleString) value);
            }
            row.put(key, value);
        });
        return row;
    }

    /** A reference reads as its id and a multi-language text in the current language. */
    private static Object plain(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).get("id");
        }
        return value instanceof ILocaleString ? ((ILocaleString) value).getLocaleValue() : value;
    }

    /** Equality as a filter sees it: numbers, ids among them, compare as numbers whatever their type. */
    public static boolean same(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number || b instanceof Number) {
            try {
                return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
            } catch (RuntimeException notNumbers) {
                return false;
            }
        }
        return a.equals(b);
    }

    public static boolean isBlank(Object value) {
        value = plain(value);
        return value == null || value.toString().trim().isEmpty()
                || value instanceof Number && ((Number) value).doubleValue() == 0;
    }
}
