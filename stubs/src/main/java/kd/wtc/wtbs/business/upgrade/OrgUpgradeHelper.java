/* Stand-in of the host platform: runs an org-assignment upgrade per parameter; one result, successful when all are, logs joined. */
package kd.wtc.wtbs.business.upgrade;

import java.util.List;
import java.util.StringJoiner;
import java.util.function.Function;

import kd.bos.service.upgrade.UpgradeResult;

public final class OrgUpgradeHelper {
    private OrgUpgradeHelper() {
    }

    public static UpgradeResult getUpgradeResult(String dbKey, List<OrgBdUpgradeParam> params, Function<OrgBdUpgradeParam, UpgradeResult> function) {
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        StringJoiner logs = new StringJoiner("\n");
        for (OrgBdUpgradeParam param : params) {
            UpgradeResult one = function.apply(param);
            result.setSuccess(result.isSuccess() && one.isSuccess());
            logs.add(one.getLog());
        }
        result.setLog(logs.toString());
        return result;
    }
}
