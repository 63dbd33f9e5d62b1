/*
 * Completes the second step of ElementLoadCallback: it attaches the fetched resource info to the
 * element's extend bean and hands the element back to the outer callback, which opens it.
 */
package com.melsanor.util;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

public class ResourceLoadCallback extends ApiCallback {

    private final ElementDataBean element;
    private final ApiResourceGet resource;
    private final ElementLoadCallback outer;

    public ResourceLoadCallback(ElementLoadCallback outer, ElementDataBean element, ApiResourceGet resource) {
        super();
        this.outer = outer;
        this.element = element;
        this.resource = resource;
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void success(String url, String apiTitle, ApiObj apiObj) {
        if (element.extend == null) {
            // extend is created when absent, so the resource info always has somewhere to go.
            element.extend = new ElementExtendBean();
        }
        element.extend.resourceInfoBean = resource.resourceInfo;

        ElementLoadCallback.handleElement(this.outer, element);
    }

    @Override
    public void failure(String url, String errorCode, String msg) {
        // A failed resource request still opens the element, only without resource info.
        ElementLoadCallback.handleElement(this.outer, element);
    }
}
