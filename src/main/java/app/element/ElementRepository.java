/*
 * Contract for loading and saving an element; each call reports back through SuccessCallback2's
 * success, onError and end.
 */
package app.element;

import app.model.BaseModel2;
import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;

public interface ElementRepository extends BaseModel2 {

    void saveElement(String elementId,
                     ElementDataBean liveShow,
                     String bindRs,
                     String unbindRs,
                     SuccessCallback2 callback);

    /**
     * When loadResource is true, the bound resource info is fetched along with the element.
     */
    void loadElement(String elementId, boolean loadResource, SuccessCallback2 callback);
}
