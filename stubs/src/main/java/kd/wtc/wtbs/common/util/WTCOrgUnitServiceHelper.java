/* Stand-in of the host platform: the org tree's root, the bos_org record without a parent. */
package kd.wtc.wtbs.common.util;

import kd.bos.orm.query.QFilter;
import standin.Store;

public final class WTCOrgUnitServiceHelper {
    private WTCOrgUnitServiceHelper() {
    }

    public static long getHRDefaultRootOrgId() {
        return Store.select("bos_org", new QFilter[0]).stream().filter(org -> org.get("parent") == null)
                .mapToLong(org -> org.getLong("id")).findFirst().orElse(0L);
    }
}
