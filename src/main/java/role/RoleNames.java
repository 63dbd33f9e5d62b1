package role;

import com.library.base.XApplication;

/**
 * The shown names of the course cooperation roles ("cooperator" edits, "operator" runs the course,
 * "viewer" only looks). Any other role type is shown as it is.
 */
public abstract class RoleNames {

    public static String getRoleName(String roleType) {
        int res;
        if ("cooperator".equals(roleType)) {
            res = com.melsanor.i18n.R.string.role_cooperator;
        } else if ("operator".equals(roleType)) {
            res = com.melsanor.i18n.R.string.role_operator;
        } else if ("viewer".equals(roleType)) {
            res = com.melsanor.i18n.R.string.role_viewer;
        } else {
            return roleType;
        }
        return XApplication.getTopContext().getString(res);
    }

    public static String getName(String roleType) {
        return getRoleName(roleType);
    }

    public static String getDisplayName(String roleType) {
        return getRoleName(roleType);
    }
}
