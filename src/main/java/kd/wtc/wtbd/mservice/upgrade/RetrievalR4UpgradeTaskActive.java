/*
 * Enables three fixed schedule ids during an upgrade. None of the upgrade arguments are used.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;

/**
 * 升级时启用相关定时任务
 */
public class RetrievalR4UpgradeTaskActive extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(RetrievalR4UpgradeTaskActive.class);

    @Override
    public void upgradeAction(String appId, String modelNum, String dbKey, String upgradeLog) {
        // All three ids go in one enableSchedule call.
        List<String> scheduleIds = new ArrayList<>();
        scheduleIds.add("4GDRBH8=7/OX");
        scheduleIds.add("4IU2XC3/YGW+");
        scheduleIds.add("4H3O6WC3H+3T");

        // Any exception from that call produces a single warning for the whole list, and the
        // upgrade continues.
        try {
            //启用相关定时任务
            ScheduleServiceHelper.enableSchedule(scheduleIds);
        } catch (Exception e) {
            LOG.warn("SceneTaskEnableDataUpgrade.upgradeAction is error");
        }
    }
}
