/*
 * Chains two upgrade steps: the scene-rule dynamic-property multi-language upgrade, then enabling
 * one fixed schedule id. The incoming arguments, dbKey included, are ignored.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.schedule.ScheduleServiceHelper;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;

/**
 * 先执行场景规则-动态属性多语言升级，再启用时间检索项定时任务
 */
public class RetrievalItemUpgradeTaskActive extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(RetrievalItemUpgradeTaskActive.class);

    @Override
    public void upgradeAction(String version, String buildnumber, String dbKey, String logs) {
        List<String> scheduleIds = new ArrayList<>();
        scheduleIds.add("426TICG+NW7C");

        // If the language upgrade throws, the upgrade fails with its error and the schedule is
        // not enabled. A failure to enable the schedule is only logged as a warning.
        // 场景规则-动态属性多语言升级
        SceneRuleDynPropMulLangUpgrade dynPropMulLangUpgrade = new SceneRuleDynPropMulLangUpgrade();
        // Always targets dbKey "wtc", not the dbKey passed in.
        dynPropMulLangUpgrade.upgradeAction("", "", "wtc", "");

        try {
            //启用 时间检索项-定时任务
            ScheduleServiceHelper.enableSchedule(scheduleIds);
        } catch (Exception e) {
            LOG.warn("RetrievalItemUpgradeTaskActive.upgradeAction is error");
        }
    }
}
