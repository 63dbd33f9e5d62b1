package app.permission;

import android.app.Activity;

/**
 * permission.PermissionRequester under the name the splash and the GSA pages use, with the form
 * that asks for one permission and, when showTip is set, tells the user where a denied one is
 * turned on again.
 */
public abstract class PermissionRequester extends permission.PermissionRequester {

    public static void request(Activity activity, String name, boolean showTip, Callback callback) {
        permission.PermissionRequester.request(activity, new String[]{name}, granted -> {
            if (!granted && showTip) {
                showPermissionTip(activity, name);
            }
            if (callback != null) {
                callback.onResult(granted);
            }
        });
    }
}
