/*
 * Handles the reply to the clone request sent by SessionPopupMenu.cloneSession. start shows the
 * activity progress bar and failure hides it; success builds a get request for clone.elementId and
 * hands it, with this callback, to a GetCallback, which reads menu and item from here.
 */
package popup3;

import com.melsanor.bean.ElementBean;
import com.melsanor.http.api.body.ApiElementClone;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.popup.PopupItem;

class CloneCallback extends ApiCallback {
    final ApiElementClone clone;
    final SessionPopupMenu menu;
    final PopupItem item;

    CloneCallback(SessionPopupMenu menu, ApiElementClone clone, PopupItem item) {
        this.menu = menu;
        this.clone = clone;
        this.item = item;
    }

    @Override
    public void success(String code, String message, ApiObj data) {
        final ElementBean elementBean = new ElementBean();
        elementBean.elementId = clone.elementId;
        final ApiElementGet request = new ApiElementGet();
        request.element = elementBean;
        ApiAgent.request(request.buildApiObj(), new GetCallback(this, request));
    }

    @Override
    public void failure(String errorCode, String errorTips, String tips) {
        menu.hideProgressBar4();
    }

    @Override
    public void start() {
        menu.showProgressBar5();
    }

    /**
     * Empty so the progress bar stays up across the follow-up get request, whose end hides it.
     */
    @Override
    public void end() {
    }
}
