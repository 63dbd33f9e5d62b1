/*
 * Returns the localized teacher label for role 1 and an empty string for every other role value.
 */
package app.text2;

import com.library.base.XApplication;
import com.melsanor.i18n.R;

/**
 * 角色名称
 */
public abstract class RoleNameUtils {

    public static String getRoleName(int role) {
        if (role == 1) {
            return XApplication.getTopContext().getString(R.string.teacher);
        }
        return "";
    }
}
