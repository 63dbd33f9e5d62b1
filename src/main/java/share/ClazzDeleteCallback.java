/*
 * Reacts to the delete request that ClazzMenu sends: the activity's progress bar is shown while
 * the request runs and, on success, the menu's fragment gets the class id through
 * onUrlTitleChanged, unless the activity is finishing.
 */
package share;

import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ClazzDeleteCallback extends ApiCallback {
    public final ClazzMenu clazzMenu;

    public ClazzDeleteCallback(ClazzMenu clazzMenu) {
        this.clazzMenu = clazzMenu;
    }

    @Override
    public void start() {
        clazzMenu.activity.showProgressBar();
    }

    @Override
    public void end() {
        clazzMenu.activity.hideProgressBar();
    }

    @Override
    public void success(String mid, String path, ApiObj re) {
        if (clazzMenu.activity.isFinishing()) {
            return;
        }
        clazzMenu.fragment.onUrlTitleChanged(clazzMenu.clazzId);
    }

    @Override
    public void failure(String mid, String code, String message) {

    }
}
