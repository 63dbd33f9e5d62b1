/*
 * Declares the element-edit data operations: load an element, save it with its setup, and fetch an
 * image resource URL, all reporting through callbacks.
 */
package app.element.edit;

import app.mvp.SuccessCallback2;

import com.melsanor.bean.ElementDataBean;

import model.BaseModel2;

public interface ElementEditModel extends BaseModel2 {
    void getElement(String elementId, SuccessCallback2 callback);

    void saveElementAndSetup(String parentId, String elementId, ElementDataBean element, SuccessCallback2 callback);

    void getResourceImage(String elementId, String resourceId, SuccessCallback2 callback);

}
