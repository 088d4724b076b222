/* Stand-in of the host platform: a record or entry row, its values by key, read and set through dotted paths. */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> values() {
        return values;
    }

    public Object get(String path) {
        Object value = this;
        for (String key : path.split("\\.")) {
            if (!(value instanceof DynamicObject)) {
                return null;
            }
            value = ((DynamicObject) value).values.get(key);
        }
        return value;
    }

    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        DynamicObject owner = dot < 0 ? this : (DynamicObject) get(path.substring(0, dot));
        owner.values.put(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        Object value = get(path);
        if (value instanceof ILocaleString) {
            return ((ILocaleString) value).getLocaleValue();
        }
        return value == null ? null : value.toString();
    }

    public long getLong(String path) {
        Object value = get(path);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public ILocaleString getLocaleString(String path) {
        return (ILocaleString) get(path);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String path) {
        Object value = get(path);
        if (value == null) {
            value = new DynamicObjectCollection();
            set(path, value);
        }
        return (DynamicObjectCollection) value;
    }
}
