/* Stand-in of the host platform: permissions from the host data's settings, "userOrgs": {entity: [org ids]}. */
package kd.wtc.wtbs.business.auth;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.Store;

public class WTCBizDataPermissionServiceImpl implements IWTCBizDataPermissionService {
    @Override
    @SuppressWarnings("unchecked")
    public long getUserHasPerOrgId(String entity, String appId) {
        Map<String, List<Number>> userOrgs = (Map<String, List<Number>>) Store.settings().getOrDefault("userOrgs", Collections.emptyMap());
        List<Number> orgs = userOrgs.getOrDefault(entity, Collections.emptyList());
        return orgs.isEmpty() ? 0L : orgs.get(0).longValue();
    }
}
