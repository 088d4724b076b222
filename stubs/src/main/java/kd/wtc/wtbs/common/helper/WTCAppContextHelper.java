/* Stand-in of the host platform: beans, a new instance of the class asked for. */
package kd.wtc.wtbs.common.helper;

public final class WTCAppContextHelper {
    private WTCAppContextHelper() {
    }

    public static <T> T getBean(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
