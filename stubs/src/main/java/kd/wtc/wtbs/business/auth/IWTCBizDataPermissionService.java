/* Stand-in of the host platform: the current user's data permissions. */
package kd.wtc.wtbs.business.auth;

public interface IWTCBizDataPermissionService {
    /** The first org the current user is granted for the entity, else 0. */
    long getUserHasPerOrgId(String entity, String appId);
}
