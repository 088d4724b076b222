/*
 * Assigns twelve fixed wtbd_attitem records (table t_wtbd_attitem) to the single org value
 * root_org during a base-data upgrade. The inherited hooks for entity name, table name and preset
 * use-range data return null, and the tree flag is false. All the work happens in
 * afterExecuteSqlWithResult. It packs the ids into one OrgBdUpgradeParam and passes that, with a
 * lambda calling the inherited five-argument overload, to OrgUpgradeHelper.getUpgradeResult.
 */
package kd.wtc.wtbd.mservice.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.bd.upgrade.AbstractBaseDataUpgradeService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.UpgradeResult;
import kd.wtc.wtbs.business.upgrade.OrgBdUpgradeParam;
import kd.wtc.wtbs.business.upgrade.OrgUpgradeHelper;
import kd.wtc.wtbs.common.util.third.collect.Maps;

public class OrgBdDataUpgradeServiceWTBDV2 extends AbstractBaseDataUpgradeService {
    private static final Log LOG = LogFactory.getLog(OrgBdDataUpgradeServiceWTBDV2.class);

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
    private final static Long root_org = 100000L;

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String version, String buildNumber, String dbKey, String dataBaseVersion) {
        // Only one parameter, for one entity, is added to this list.
        List<OrgBdUpgradeParam> list = new ArrayList<>(10);

        Map<Long, Long> dataMap_attitem = Maps.newHashMapWithExpectedSize(4);
        dataMap_attitem.put(1818255788653685761L, root_org);
        dataMap_attitem.put(1818255772153293824L, root_org);
        dataMap_attitem.put(1818256276543516672L, root_org);
        dataMap_attitem.put(1818256288623112193L, root_org);
        dataMap_attitem.put(1830606115465972736L, root_org);
        dataMap_attitem.put(1829907713929387009L, root_org);
        dataMap_attitem.put(1829907695575112704L, root_org);
        dataMap_attitem.put(1830606147762113537L, root_org);
        dataMap_attitem.put(1830607078973097985L, root_org);
        dataMap_attitem.put(1830607058731386880L, root_org);
        dataMap_attitem.put(1830607355797163009L, root_org);
        dataMap_attitem.put(1830607342283115520L, root_org);
        // The last argument false is the tree flag, matching isTreeType. dbKey is passed through
        // unchanged.
        list.add(new OrgBdUpgradeParam(dbKey,"wtbd_attitem","t_wtbd_attitem",dataMap_attitem,false));
        // The lambda unpacks a parameter into the inherited five-argument
        // afterExecuteSqlWithResult. That is a different overload from this four-argument method,
        // so it does not recurse.
        Function<OrgBdUpgradeParam,UpgradeResult> function = p -> afterExecuteSqlWithResult(p.getDbKey(),p.getEntity(),p.getTableName(),p.getDataOrgMap(),p.isTreeType());
        // The helper's UpgradeResult is returned as is.
        return OrgUpgradeHelper.getUpgradeResult(dbKey,list,function);
    }
}
