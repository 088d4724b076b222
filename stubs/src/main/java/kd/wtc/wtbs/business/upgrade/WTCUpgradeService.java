/* Stand-in of the host platform: an upgrade step whose work is upgradeAction; a throw fails the step. */
package kd.wtc.wtbs.business.upgrade;

import kd.bos.service.upgrade.UpgradeResult;

public abstract class WTCUpgradeService {
    public abstract void upgradeAction(String version, String buildNumber, String dbKey, String log);

    public UpgradeResult afterExecuteSqlWithResult(String version, String buildNumber, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            upgradeAction(version, buildNumber, dbKey, sqlFileName);
            result.setSuccess(true);
        } catch (RuntimeException e) {
            result.setErrorInfo(e.getMessage());
        }
        return result;
    }
}
