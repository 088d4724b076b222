/*
 * Stand-in of the host platform: the base-data upgrade, which assigns listed records of an entity
 * to an org (createorg and useorg) and reports the ids assigned and the ids not found.
 */
package kd.bos.bd.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import standin.Store;

public abstract class AbstractBaseDataUpgradeService {
    public abstract String getEntityName(String version, String buildNumber, String dbKey, String dataBaseVersion);

    public abstract String getBaseDataTableName(String version, String buildNumber, String dbKey, String dataBaseVersion);

    public abstract Map<Long, Long> getPresetOrgUseRangData();

    public abstract boolean isTreeType();

    public UpgradeResult afterExecuteSqlWithResult(String version, String buildNumber, String dbKey, String dataBaseVersion) {
        return afterExecuteSqlWithResult(dbKey, getEntityName(version, buildNumber, dbKey, dataBaseVersion),
                getBaseDataTableName(version, buildNumber, dbKey, dataBaseVersion), getPresetOrgUseRangData(), isTreeType());
    }

    public UpgradeResult afterExecuteSqlWithResult(String dbKey, String entity, String tableName, Map<Long, Long> dataOrg, boolean tree) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject[] records = helper.loadDynamicObjectArray(new QFilter("id", QCP.in, dataOrg.keySet()).toArray());
        List<Long> assigned = new ArrayList<>();
        Set<Long> notFound = new TreeSet<>(dataOrg.keySet());
        for (DynamicObject record : records) {
            Long id = record.getLong("id");
            DynamicObject org = Store.find("bos_org", dataOrg.get(id));
            if (org == null) {
                throw new KDBizException("组织[" + dataOrg.get(id) + "]不存在。");
            }
            record.set("createorg", org);
            record.set("useorg", org);
            Store.save(entity, record);
            assigned.add(id);
            notFound.remove(id);
        }
        UpgradeResult result = new UpgradeResult();
        result.setSuccess(true);
        result.setLog(entity + " assigned " + assigned + ", not found " + notFound);
        return result;
    }
}
