/*
 * Declares the data operations the element edit presenter calls: fetching an element, a session
 * template and an element's resources, and saving an element. Each operation reports its result or
 * error through a SuccessCallback2.
 */
package app.element.save;

import app.mvp.SuccessCallback2;

import com.library.base.BaseActivity;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.common.resource.ResourceImageBean;

import java.util.List;

import model.BaseModel2;

public interface ElementEditModel extends BaseModel2 {

    void loadElement(String elementId, SuccessCallback2 successCallback2);

    void loadSessionTemplate(String templateId, SuccessCallback2 successCallback2);

    void loadResources(String elementId, SuccessCallback2 successCallback2);

    /**
     * addImages and remImages are the differences between the user's selected images and the
     * images loaded earlier.
     */
    void saveElement(BaseActivity baseActivity, ElementBean elementBean, ElementSetupBean elementSetupBean,
                     List<ResourceImageBean> addImages, List<ResourceImageBean> remImages,
                     SuccessCallback2 successCallback2);
}
