/*
 * Upgrade task that runs the org-assignment upgrade of QtAttItemOrgBdDataUpgradeService inside a
 * new transaction. getJobId and getScheduleId supply the fixed job and schedule ids that the
 * AbstractWtcTaskUpgrade base asks for, and process does the work.
 */
package kd.wtc.wtbd.mservice.upgrade;

import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.task.upgrade.AbstractWtcTaskUpgrade;

public class QtAttItemDataUpgrade extends AbstractWtcTaskUpgrade {
    private static final Log LOG = LogFactory.getLog(QtAttItemDataUpgrade.class);

    @Override
    protected String getJobId() {
        return "4D=SU+ORI8=T";
    }

    @Override
    protected String getScheduleId() {
        return "4D=SY5BQGA4F";
    }

    @Override
    protected boolean process(){
        LOG.info("QtFormulaAttItemDataUpgrade start process...");
        //开启事务
        try (final TXHandle txHandle = TX.requiresNew()) {
            try {
                // 升级考勤项目的组织分配数据
                QtAttItemOrgBdDataUpgradeService dataUpgradeService = new QtAttItemOrgBdDataUpgradeService();
                // Only the dbKey "wtc" is given; the other arguments are blank.
                dataUpgradeService.afterExecuteSqlWithResult("", "", "wtc", "");
            }  catch (Exception e) {
                // Marking rollback before rethrowing keeps partial assignments from being
                // committed when the handle closes.
                txHandle.markRollback();
                String msg = "QtFormulaAttItemDataUpgrade exception";
                LOG.warn("===QtFormulaAttItemDataUpgrade=== process error", e);
                throw new KDBizException(e, new ErrorCode("QtFormulaAttItemDataUpgrade", msg));
            }
        }
        // true is reached only when nothing was thrown. Failures leave as KDBizException, never as
        // false.
        return true;
    }
}
