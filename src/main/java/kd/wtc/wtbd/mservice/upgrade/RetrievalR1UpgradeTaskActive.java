/*
 * Enables one fixed schedule id through ScheduleServiceHelper.enableSchedule when the upgrade
 * runs. None of the upgrade arguments are used.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;

/**
 * 升级时启用定时任务
 */
public class RetrievalR1UpgradeTaskActive extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(RetrievalR1UpgradeTaskActive.class);

    @Override
    public void upgradeAction(String appId, String modelNum, String dbKey, String upgradeLog) {
        List<String> scheduleIds = new ArrayList<>();
        scheduleIds.add("4NM5=6IERMDO");

        // Any exception is caught and logged as a warning, so this step never fails the upgrade.
        try {
            //启用定时任务
            ScheduleServiceHelper.enableSchedule(scheduleIds);
        } catch (Exception e) {
            LOG.warn("RetrievalR1UpgradeTaskActive.upgradeAction is error");
        }
    }
}
