package kd.wtc.wtbd;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import standin.Runner;
import standin.Store;

/**
 * Loads the seed host data into the store, calls the project's classes as the runner does and
 * reads the stored records back.
 */
public final class HostData {

    private HostData() {
    }

    public static void seed() throws IOException {
        Store.load(new String(Files.readAllBytes(Paths.get("stubs", "data.json")), UTF_8));
    }

    public static Object call(String className, String method, String... args) throws Exception {
        return Runner.call(className, method, args);
    }

    /** The stored record whose field has the value, null when there is none. */
    public static Map<String, Object> row(String entity, String field, Object value) {
        return Store.rows(entity).stream().filter(row -> Store.same(row.get(field), value)).findFirst().orElse(null);
    }

    public static void put(String entity, String json) throws IOException {
        Store.rows(entity).add(Store.JSON.readValue(json, Map.class));
    }

    /** JSON with single quotes, for short expectations. */
    public static String json(Object value) throws IOException {
        return Store.JSON.writeValueAsString(value).replace('"', '\'');
    }
}
