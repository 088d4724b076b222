/*
 * Assigns two fixed wtbd_attitem records (table t_wtbd_attitem) to root_org. The inherited hooks
 * for entity name, table name and preset use-range data return null, and the tree flag is false.
 * afterExecuteSqlWithResult builds one OrgBdUpgradeParam and delegates to
 * OrgUpgradeHelper.getUpgradeResult. QtAttItemDataUpgrade calls it with dbKey "wtc" and blank
 * other arguments.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.bd.upgrade.AbstractBaseDataUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.wtc.wtbs.business.upgrade.OrgBdUpgradeParam;
import kd.wtc.wtbs.business.upgrade.OrgUpgradeHelper;
import kd.wtc.wtbs.common.util.third.collect.Maps;

public class QtAttItemOrgBdDataUpgradeService extends AbstractBaseDataUpgradeService {
    @Override
    public String getEntityName(final String version, final String buildNumber, final String dbKey, final String dataBaseVersion) {
        return null;
    }

    @Override
    public String getBaseDataTableName(final String version, final String buildNumber, final String dbKey, final String dataBaseVersion) {
        return null;
    }

    @Override
    public Map<Long, Long> getPresetOrgUseRangData() {
        return null;
    }

    @Override
    public boolean isTreeType() {
        return false;
    }
    /**
     * Both record ids below map to this same value, 100000L.
     */
    private final static Long root_org = 100000L;

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String version, String buildNumber, String dbKey, String dataBaseVersion) {
        List<OrgBdUpgradeParam> list = new ArrayList<>(10);

        Map<Long, Long> dataMap_attItem = Maps.newHashMapWithExpectedSize(4);
        dataMap_attItem.put(1928954621359831041L, root_org);
        dataMap_attItem.put(1929089173524957184L, root_org);
        // false is the tree flag, consistent with isTreeType. The version arguments are not used.
        list.add(new OrgBdUpgradeParam(dbKey,"wtbd_attitem","t_wtbd_attitem",dataMap_attItem,false));
        // The lambda calls the inherited five-argument overload, not this four-argument method, so
        // there is no recursion.
        Function<OrgBdUpgradeParam, UpgradeResult> function = p -> afterExecuteSqlWithResult(p.getDbKey(),p.getEntity(),p.getTableName(),p.getDataOrgMap(),p.isTreeType());
        // The result comes from the helper unchanged.
        return OrgUpgradeHelper.getUpgradeResult(dbKey,list,function);
    }
}
