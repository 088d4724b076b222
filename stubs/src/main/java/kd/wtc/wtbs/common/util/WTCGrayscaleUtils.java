/* Stand-in of the host platform: feature switches, read from the host data's settings; closed when absent. */
package kd.wtc.wtbs.common.util;

import standin.Store;

public final class WTCGrayscaleUtils {
    private WTCGrayscaleUtils() {
    }

    public static boolean isRetrievalOpen() {
        return Boolean.TRUE.equals(Store.settings().get("retrievalOpen"));
    }
}
