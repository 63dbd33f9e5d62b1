/*
 * Finishes the clone flow once the copied element is fetched: with a result, the popup's
 * elementBean and session are replaced by the copy, the menu's Edit action is run so the editor
 * opens on it, and an ElementKeyCount event is posted to refresh the list.
 */
package popup3;

import com.library.base.XApplication;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.i18n.R;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.event.ElementKeyCount;

import org.greenrobot.eventbus.EventBus;

class GetCallback extends ApiCallback {
    final CloneCallback cloneCallback;
    final ApiElementGet request;

    GetCallback(CloneCallback cloneCallback, ApiElementGet request) {
        this.cloneCallback = cloneCallback;
        this.request = request;
    }

    @Override
    public void success(String code, String message, ApiObj data) {
        // A success without dataResult changes nothing; end still hides the bar.
        if (request.dataResult != null) {
            final BaseSessionPopup menu = cloneCallback.menu;
            menu.elementBean = request.dataResult;
            menu.session = request.dataResult.toSession();

            // Must follow the two assignments, because the Edit branch reads elementBean and
            // session.
            cloneCallback.menu.onItemSelected(
                    cloneCallback.item,
                    XApplication.getTopContext().getString(R.string.Edit)
            );

            // 触发列表刷新
            EventBus.getDefault().post(
                    new ElementKeyCount(
                            cloneCallback.menu.elementBean.parentId,
                            3,
                            cloneCallback.menu.elementBean
                    )
            );
        }
    }

    @Override
    public void failure(String s, String s1, String s2) {

    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
        cloneCallback.menu.hideProgressBar4();
    }
}
