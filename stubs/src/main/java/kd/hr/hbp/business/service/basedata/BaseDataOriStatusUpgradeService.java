/* Stand-in of the host platform: keeps a preset record's current status as its original status. */
package kd.hr.hbp.business.service.basedata;

import java.util.Map;

import kd.bos.exception.KDBizException;
import standin.Store;

public class BaseDataOriStatusUpgradeService {
    public String upgrade(String dbKey, long id) {
        for (String entity : Store.entities()) {
            for (Map<String, Object> row : Store.rows(entity)) {
                if (Store.same(row.get("id"), id)) {
                    row.put("oristatus", row.get("status"));
                    return entity + " " + id + ": oristatus = " + row.get("status");
                }
            }
        }
        throw new KDBizException("预置数据[" + id + "]不存在。");
    }
}
