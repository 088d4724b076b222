/*
 * Stand-in of the host platform: an upgrade that enables a schedule and runs its job's work,
 * process(), at once; it fails when process throws or returns false.
 */
package kd.wtc.wtbs.business.task.upgrade;

import java.util.Collections;

import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;

public abstract class AbstractWtcTaskUpgrade {
    protected abstract String getJobId();

    protected abstract String getScheduleId();

    protected abstract boolean process();

    public UpgradeResult afterExecuteSqlWithResult(String version, String buildNumber, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            ScheduleServiceHelper.enableSchedule(Collections.singletonList(getScheduleId()));
            result.setSuccess(process());
            result.setLog("job " + getJobId() + " ran, schedule " + getScheduleId() + " enabled");
        } catch (RuntimeException e) {
            result.setErrorInfo(e.getMessage());
        }
        return result;
    }
}
