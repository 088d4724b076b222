/*
 * Enables one fixed schedule during an upgrade by passing its id to
 * ScheduleServiceHelper.enableSchedule. None of the four upgrade arguments are used.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;

/**
 * 升级时启用全员场景定时任务
 */
public class PersonSceneUpgradeTaskActive extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(PersonSceneUpgradeTaskActive.class);

    @Override
    public void upgradeAction(String appId, String modelNum, String dbKey, String upgradeLog) {
        List<String> scheduleIds = new ArrayList<>();
        scheduleIds.add("4H454SL85UZ8");

        // Any failure is logged only as a warning and swallowed, so this step never fails the
        // upgrade.
        try {
            ScheduleServiceHelper.enableSchedule(scheduleIds);
        } catch (Exception e) {
            LOG.warn("PersonSceneUpgradeTaskActive.upgradeAction is error");
        }
    }
}
