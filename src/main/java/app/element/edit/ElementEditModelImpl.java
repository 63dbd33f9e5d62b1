/*
 * Implements the element edit operations by building API request objects, turning each into an
 * ApiObj and sending it through ApiAgent. Each operation answers its SuccessCallback2 from inside
 * an anonymous ApiCallback. On success it passes a result: the request's dataResult, an image URL,
 * or the element id. On failure it passes the error code and message. Saving sends two requests as
 * one list, an element save and an element setup save that share the same ElementBean. Every use
 * of the callback is guarded by a null check, so callers may pass null.
 */
package app.element.edit;

import com.melsanor.bean.ArticleEditBean;
import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.http.api.body.ApiElementGet;
import com.melsanor.http.api.body.ApiElementSave;
import com.melsanor.http.api.body.ApiElementSetupSave;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import app.mvp.SuccessCallback2;

import java.util.ArrayList;
import java.util.List;

public class ElementEditModelImpl implements ElementEditModel {
    @Override
    public void getElement(String elementId, SuccessCallback2 callback) {
        // Only the element id is set on the request; the reply is read back from this same request
        // object in success, so the anonymous callback captures it.
        ApiElementGet request = new ApiElementGet();
        request.element.elementId = elementId;

        ApiObj apiObj = request.buildApiObj();
        ApiAgent.request(apiObj, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                if (null != callback) {
                    // The result is taken from the request object, not from the apiObj argument;
                    // the presenter casts it to ElementDataBean.
                    callback.success(request.dataResult);
                }
            }

            @Override
            public void failure(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void getResourceImage(String elementId, String resourceId, SuccessCallback2 callback) {

        // Asks for resources of parent elementId with parent type code "4" and resource type 6,
        // limited to the single resourceId given.
        ApiResourceListGet request = new ApiResourceListGet();
        request.parentId = elementId;
        request.parentType = "4";
        ArrayList<String> resourceArr = new ArrayList<>();
        resourceArr.add(resourceId);
        request.resourceIds = resourceArr;
        request.resourceType = 6;

        ApiObj apiObj = request.buildApiObj();
        ApiAgent.request(apiObj, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                // Only this operation forwards end; the presenter relies on it to hide the loading
                // indicator after an image lookup.
                if (null != callback) {
                    callback.end();
                }
            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                if (null != callback) {
                    String imgUrl = null;
                    ResourceImageBean imageBean = null;

                    List<ResourceBaseBean> resourceItems = request.resourceItems;
                    //获取最后添加的图片
                    if (null != resourceItems) {
                        // Walks backwards so the last image entry wins and other entries are
                        // skipped; e.g. items [imageA, other, imageB] yield imageB's url.
                        for (int i = resourceItems.size() - 1; i >= 0; i--) {
                            ResourceBaseBean resourceBaseBean = resourceItems.get(i);
                            if (resourceBaseBean instanceof ResourceImageBean) {
                                imageBean = (ResourceImageBean) resourceBaseBean;
                                break;
                            }
                        }
                    }

                    // A reply with no image item is reported through onError using the success
                    // code and message, so the caller sees an error even though the request itself
                    // succeeded.
                    if (null != imageBean) {
                        imgUrl = imageBean.url;
                        callback.success(imgUrl);
                    } else {
                        callback.onError(code, message);
                    }
                }
            }

            @Override
            public void failure(String errorCode, String errorMsg, String errorType) {
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }

    @Override
    public void saveElementAndSetup(String parentId, String elementId, ElementDataBean element, SuccessCallback2 callback) {

        ApiElementSave elementSaveRequest = new ApiElementSave();

        // The ElementBean carries parent id, parent type code "1" and element id; the same
        // instance is attached to both save requests below.
        ElementBean elementModel = new ElementBean();

        elementModel.parentId = parentId;
        elementModel.parentType = "1";
        elementModel.elementId = elementId;

        // An ArticleEditBean is used as the ElementDataBean and only title, desc, index,
        // isRequire, tags and the setup type name are copied from the input; everything else stays
        // at the new bean's defaults.
        ElementDataBean currentNewData = new ArticleEditBean();

        // With a null element nothing is copied and the new bean is sent as created.
        if (null != element) {
            currentNewData.title = element.title;
            currentNewData.desc = element.desc;
            currentNewData.index = element.index;
            currentNewData.isRequire = element.isRequire;
            currentNewData.tags = element.tags;

            currentNewData.setup = new ElementSetupBean();
            // A null setup yields an empty type_name instead of a NullPointerException.
            currentNewData.setup.type_name = (null == element.setup ? "" : element.setup.type_name);
        }

        elementModel.elementData = currentNewData;

        elementSaveRequest.setElement(elementModel);

        ApiElementSetupSave elementSetupSaveRequest = new ApiElementSetupSave();

        elementSetupSaveRequest.setElement(elementModel);
        // The setup request uses parent type code "4", unlike the "1" set on the element itself.
        elementSetupSaveRequest.parent_type = "4";

        ElementSetupBean elementSetupBean = new ElementSetupBean();
        elementSetupSaveRequest.elementSetup = elementSetupBean;

        if (null != element) {
            // The setup request's type name comes from getTypeName(), not from element.setup as in
            // the copy above.
            elementSetupBean.type_name = element.getTypeName();
        }

        // The element save is added first and the setup save second, so they are handed to
        // requestList in that order.
        ArrayList<ApiObj> apiList = new ArrayList<>();
        apiList.add(elementSaveRequest.buildApiObj());
        apiList.add(elementSetupSaveRequest.buildApiObj());

        ApiAgent.requestList(apiList, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void success(String code, String message, ApiObj apiObj) {
                if (null != callback) {
                    // Success reports the element id passed in, not a value from the reply.
                    callback.success(elementModel.elementId);
                }
            }

            @Override
            public void failure(String errorCode, String errorMsg, String errorType) {
                // On failure the caller gets onError followed by end.
                if (null != callback) {
                    callback.onError(errorCode, errorMsg);
                }
                if (null != callback) {
                    callback.end();
                }
            }
        });

    }
}
