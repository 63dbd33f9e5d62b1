/*
 * Implements the remote calls behind image-and-text editing on ApiAgent: fetching one element,
 * turning an image resource id into its URL, and saving an element together with its setup type
 * name. Each method fills a request object, sends it, and on success reads the result fields that
 * the request object holds, passing them to a SuccessCallback2 that may be null.
 */
package com.melsanor.activity.session.tiny.edit.imgtxt;

import com.melsanor.bean.ElementBean;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ImgtxtEditBean;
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

public class ImgtxtRepository implements ImgtxtRemoteApi {
    @Override
    public void loadElement(String elementId, final SuccessCallback2 callback) {
        ApiElementGet apiElementGet = new ApiElementGet();
        apiElementGet.element.elementId = elementId;
        ApiAgent.request(apiElementGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (callback != null) {
                    // Forwards the parsed element held by the request object; end is not forwarded
                    // on this call.
                    callback.success(apiElementGet.dataResult);
                }
            }

            @Override
            public void failure(String code, String msg, String error) {
                if (callback != null) {
                    // Only code and msg reach the callback; the error text is dropped.
                    callback.onError(code, msg);
                }
            }

            @Override
            public void end() {

            }
        });
    }

    @Override
    public void fetchResourceUrl(String sessionId, String resourceId, final SuccessCallback2 callback) {
        ApiResourceListGet apiResourceListGet = new ApiResourceListGet();
        // Looks up a single id, restricted to resource type 6, under the given session as parent.
        apiResourceListGet.parentId = sessionId;
        apiResourceListGet.parentType = "4";
        List<String> ids = new ArrayList<>();
        ids.add(resourceId);
        apiResourceListGet.resourceIds = ids;
        apiResourceListGet.resourceType = 6;
        ApiAgent.request(apiResourceListGet.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj obj) {
                if (callback != null) {
                    ResourceImageBean newResourceImg = null;
                    if (apiResourceListGet.resourceItems != null) {
                        // Scans from the end and takes the last item that is a ResourceImageBean,
                        // skipping other resource classes.
                        for (int i = apiResourceListGet.resourceItems.size() - 1; i >= 0; --i) {
                            ResourceBaseBean bean = apiResourceListGet.resourceItems.get(i);
                            if (bean instanceof ResourceImageBean) {
                                newResourceImg = (ResourceImageBean) bean;
                                break;
                            }
                        }
                    }
                    if (newResourceImg != null) {
                        callback.success(newResourceImg.url);
                    } else {
                        // A successful response with no image item is reported as an error, using
                        // the response's code and message.
                        callback.onError(code, msg);
                    }
                }
            }

            @Override
            public void failure(String code, String msg, String error) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void end() {
                // end is forwarded here after either outcome.
                if (callback != null) {
                    callback.end();
                }
            }
        });
    }

    @Override
    public void saveElement(String sessionId, String elementId, ElementDataBean mBean, final SuccessCallback2 callback) {
        ApiElementSave apiSave = new ApiElementSave();

        final ElementBean bean = new ElementBean();
        // The element is saved under the given session as its parent, with the id passed in.
        bean.parentId = sessionId;
        bean.parentType = "1";
        bean.elementId = elementId;

        // Only title, description, index, required flag, tags and the setup type name are copied
        // into a new ImgtxtEditBean; when mBean is null, the bean is sent as newly constructed.
        ElementDataBean newDate = new ImgtxtEditBean();
        if (mBean != null) {
            newDate.title = mBean.title;
            newDate.desc = mBean.desc;
            newDate.index = mBean.index;
            newDate.isRequire = mBean.isRequire;
            newDate.tags = mBean.tags;

            newDate.setup = new ElementSetupBean();
            // A missing setup in the source gives an empty type name instead of null.
            newDate.setup.type_name = mBean.setup == null ? "" : mBean.setup.type_name;
        }
        bean.elementData = newDate;
        apiSave.setElement(bean);

        // 上报元素type_name
        ApiElementSetupSave elementSetupSave = new ApiElementSetupSave();
        elementSetupSave.setElement(bean);
        elementSetupSave.parent_type = "4";
        elementSetupSave.elementSetup = new ElementSetupBean();
        if (mBean != null) {
            // The setup request takes its type name from getTypeName(), not from mBean.setup
            // directly as the element save above does.
            elementSetupSave.elementSetup.type_name = mBean.getTypeName();
        }

        List<ApiObj> requests = new ArrayList<>();
        requests.add(apiSave.buildApiObj());
        requests.add(elementSetupSave.buildApiObj());
        // Both requests go out as one list, and a single callback reports the outcome.
        ApiAgent.requestList(requests, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void success(String code, String msg, ApiObj apiObj) {
                if (callback != null) {
                    // Returns the element id that was passed in, not an id read from the response.
                    callback.success(bean.elementId);
                }
            }

            @Override
            public void failure(String code, String msg, String error) {
                // On failure the error is reported and then end is called; on success only the
                // element id is reported.
                if (callback != null) {
                    callback.onError(code, msg);
                }
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void end() {

            }
        });
    }
}
