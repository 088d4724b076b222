/*
 * The platform's part of a start, and no more: loads the host data (the state the last run left
 * in target/host-data.json, else the seed stubs/data.json), creates the named class by name,
 * calls the named public method with the given arguments, prints what it returns as JSON and
 * writes the state back for the next run.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public final class Runner {
    private static final Path STATE = Paths.get("target", "host-data.json");
    private static final Path SEED = Paths.get("stubs", "data.json");

    private Runner() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: <class> <method> [argument ...]; an argument @file is read from the file");
            System.exit(2);
        }
        Store.load(new String(Files.readAllBytes(Files.exists(STATE) ? STATE : SEED), UTF_8));
        int status = 0;
        try {
            Object result = call(args[0], args[1], Arrays.copyOfRange(args, 2, args.length));
            System.out.println(Store.JSON.writerWithDefaultPrettyPrinter().writeValueAsString(result));
        } catch (Exception e) {
            System.err.println(e);
            status = 1;
        } finally {
            Files.createDirectories(STATE.getParent());
            Files.write(STATE, Store.dump().getBytes(UTF_8));
        }
        System.exit(status);
    }

    /**
     * Creates the class by name and calls its public method of that name and argument count. A
     * String parameter takes its argument as given, any other parses it as JSON.
     */
    public static Object call(String className, String methodName, String... args) throws Exception {
        Object target = Class.forName(className).getDeclaredConstructor().newInstance();
        Method method = Arrays.stream(target.getClass().getMethods())
                .filter(m -> m.getName().equals(methodName) && m.getParameterCount() == args.length)
                .findFirst().orElseThrow(() -> new NoSuchMethodException(className + "." + methodName));
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Type type = method.getGenericParameterTypes()[i];
            String arg = args[i].startsWith("@") ? new String(Files.readAllBytes(Paths.get(args[i].substring(1))), UTF_8) : args[i];
            values[i] = type == String.class ? arg : Store.JSON.readValue(arg, Store.JSON.constructType(type));
        }
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
