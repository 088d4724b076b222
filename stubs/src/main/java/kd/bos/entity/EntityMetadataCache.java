/*
 * Stand-in of the host platform: entity metadata read from the classpath file
 * metadata/<entity>.json, {"fields": {key: {"kind", "length", "mandatory", "values", "entity",
 * "fields"}}} or {"query": <entity>} for a query entity.
 */
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import standin.Store;

public final class EntityMetadataCache {
    private static final Map<String, MainEntityType> CACHE = new ConcurrentHashMap<>();

    private EntityMetadataCache() {
    }

    public static MainEntityType getDataEntityType(String name) {
        return CACHE.computeIfAbsent(name, EntityMetadataCache::read);
    }

    @SuppressWarnings("unchecked")
    private static MainEntityType read(String name) {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("metadata/" + name + ".json")) {
            if (in == null) {
                throw new KDException(new ErrorCode("bos.metadata", "No metadata for entity {0}."), name);
            }
            Map<String, Object> json = Store.JSON.readValue(in, Map.class);
            if (json.containsKey("query")) {
                return new QueryEntityType(name, (String) json.get("query"));
            }
            MainEntityType type = new MainEntityType(name);
            addFields(type, (Map<String, Map<String, Object>>) json.get("fields"));
            return type;
        } catch (IOException e) {
            throw new KDException(e, new ErrorCode("bos.metadata", "Metadata of entity {0} can't be read."), name);
        }
    }

    @SuppressWarnings("unchecked")
    private static void addFields(EntityType type, Map<String, Map<String, Object>> fields) {
        fields.forEach((key, field) -> {
            boolean mandatory = Boolean.TRUE.equals(field.get("mandatory"));
            int length = field.containsKey("length") ? (Integer) field.get("length") : 255;
            FieldProp prop;
            switch ((String) field.get("kind")) {
                case "multilang":
                    prop = new MuliLangTextProp(key, mandatory, length);
                    break;
                case "combo":
                    prop = new ComboProp(key, mandatory, (List<String>) field.get("values"));
                    break;
                case "boolean":
                    prop = new BooleanProp(key);
                    break;
                case "date":
                    prop = new DateProp(key, mandatory);
                    break;
                case "number":
                    prop = new DecimalProp(key, mandatory);
                    break;
                case "ref":
                    prop = new BasedataProp(key, mandatory, (String) field.get("entity"));
                    break;
                case "entry":
                    EntityType entry = new EntityType(key);
                    addFields(entry, (Map<String, Map<String, Object>>) field.get("fields"));
                    prop = new EntryProp(key, entry);
                    break;
                default:
                    prop = new TextProp(key, mandatory, length);
            }
            type.addProperty(prop);
        });
    }
}
