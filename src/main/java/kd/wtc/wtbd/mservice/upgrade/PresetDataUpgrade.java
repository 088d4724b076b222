/*
 * Runs the base-data original-status upgrade for one fixed id through
 * BaseDataOriStatusUpgradeService after the SQL phase, and wraps its log in an UpgradeResult.
 * upgradeAction is empty, so all the work is in afterExecuteSqlWithResult.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.Locale;

import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.business.service.basedata.BaseDataOriStatusUpgradeService;
import kd.wtc.wtbs.business.upgrade.WTCUpgradeService;

public class PresetDataUpgrade extends WTCUpgradeService {

    private static final Log LOG = LogFactory.getLog(PresetDataUpgrade.class);
    @Override
    public void upgradeAction(String ver, String iteration, String dbKey, String sqlFileName) {

    }

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        try {
            //基础资料原始状态数据升级
            BaseDataOriStatusUpgradeService wtbdBaseDataUpgrade = new BaseDataOriStatusUpgradeService();
            // Of the four arguments, only dbKey is used. The returned log text is appended after
            // the success header.
            String wtbdLog = wtbdBaseDataUpgrade.upgrade(dbKey, 1771867463785427968L);
            result.setLog("wtbd basedata oristatus upgrade success: \n" + wtbdLog);
            result.setSuccess(true);
            result.setEl("warning");
            LOG.info("wtbd basedata oristatus upgrade success");
        } catch (Exception e) {
            result.setErrorInfo(e.getMessage());
            result.setSuccess(false);
            LOG.info("wtbd basedata oristatus upgrade error,{}", e);
            throw new KDException(e, BosErrorCode.sQL, String.format(Locale.ROOT, "Error:%s", e.getMessage()));
        }
        return result;
    }
}
